package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Receives the log entries the cache converts, one by one. Implementations override consume or
 * updateRoot; the other name leads to it.
 */
interface LogEntryConsumer {

    default void consume(CachedLogEntry entry) throws SVNException {
        updateRoot(entry);
    }

    default void updateRoot(CachedLogEntry entry) throws SVNException {
        consume(entry);
    }
}
