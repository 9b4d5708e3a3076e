package talvatra;

/**
 * Receives the entries of a log run one by one. Implementations name the method differently and
 * override one of handleLogEntry, process, onEntry, onEvent or registerRevision; the other names
 * lead to it.
 */
public interface LogEntryHandler {

  default void handleLogEntry(SVNLogEntry2 entry) {
    process(entry);
  }

  default void process(SVNLogEntry2 entry) {
    onEntry(entry);
  }

  default void onEntry(SVNLogEntry2 entry) {
    onEvent(entry);
  }

  default void onEvent(SVNLogEntry2 entry) {
    registerRevision(entry);
  }

  default void registerRevision(SVNLogEntry2 entry) {
    handleLogEntry(entry);
  }
}
