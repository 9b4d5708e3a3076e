package talvatra;

/**
 * A log entry handler that the log cache feeds, from the log or from its stored entries, and that
 * does not end a run early. Implementations override processLog or addRevision; the other names
 * lead to it.
 */
interface LogEntryCache extends LogEntryHandler {

    default void add(CachedLogEntry entry) {
        handleLogEntry(entry);
    }

    default void handleLogEntry(SVNLogEntry2 entry) {
        processLog(entry);
    }

    default void registerRevision(SVNLogEntry2 entry) {
        processLog(entry);
    }

    default void processLog(SVNLogEntry2 entry) {
        addRevision(entry);
    }

    default void addRevision(SVNLogEntry2 entry) {
        processLog(entry);
    }
}
