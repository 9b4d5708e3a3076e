package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Receives the entries of a log run one by one. Implementations name the method differently and
 * override one of handleLogEntry, process, onEntry, onEvent or registerRevision; the other names
 * lead to it. A handler ends the run early by throwing SVNCancelException.
 */
public interface LogEntryHandler {

  default void handleLogEntry(SVNLogEntry2 entry) throws SVNException {
    process(entry);
  }

  default void process(SVNLogEntry2 entry) throws SVNException {
    onEntry(entry);
  }

  default void onEntry(SVNLogEntry2 entry) throws SVNException {
    onEvent(entry);
  }

  default void onEvent(SVNLogEntry2 entry) throws SVNException {
    registerRevision(entry);
  }

  default void registerRevision(SVNLogEntry2 entry) throws SVNException {
    handleLogEntry(entry);
  }
}
