package talvatra;

/**
 * Receives the log entries the cache converts, one by one. Implementations override consume or
 * updateRoot; the other name leads to it.
 */
interface LogEntryConsumer {

    default void consume(CachedLogEntry entry) {
        updateRoot(entry);
    }

    default void updateRoot(CachedLogEntry entry) {
        consume(entry);
    }
}
