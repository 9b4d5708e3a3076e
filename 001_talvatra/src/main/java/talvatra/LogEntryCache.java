package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * A log entry handler that the log cache feeds, from the log or from its stored entries.
 * Implementations override one of the LogEntryHandler names, processLog or addRevision; the others
 * lead to it.
 */
interface LogEntryCache extends LogEntryHandler {

    default void add(CachedLogEntry entry) throws SVNException {
        handleLogEntry(entry);
    }

    default void registerRevision(SVNLogEntry2 entry) throws SVNException {
        processLog(entry);
    }

    default void processLog(SVNLogEntry2 entry) throws SVNException {
        addRevision(entry);
    }

    default void addRevision(SVNLogEntry2 entry) throws SVNException {
        handleLogEntry(entry);
    }
}
