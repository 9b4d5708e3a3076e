package talvatra;

/**
 * Gives access to two settings sources, an event sink and a browser listener.
 */
public interface RepositoryContext2 {
  ReaderFactory getSettings4();

  RefreshSettings getSettings();

  WorkingCopyContext2 getEventSink();

  BrowserListener getClient();
}
