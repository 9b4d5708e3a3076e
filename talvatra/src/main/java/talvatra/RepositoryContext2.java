/*
 * Gives access to a reader factory, refresh settings, event sink and client.
 */
package talvatra;

public interface RepositoryContext2 {
  ReaderFactory getReaderFactory();

  RefreshSettings getSettings();

  WorkingCopyContext2 getEventSink();

  BrowserListener getClient();
}
