/*
 * Forwards each consumed log entry to a LogEntryCache by calling its add method.
 */
package talvatra;

public class LogEntryCacheAdapter implements LogEntryConsumer {
    private final LogEntryCache cache;

    public LogEntryCacheAdapter(LogEntryCache cache) {
        this.cache = cache;
    }

    public void consume(CachedLogEntry entry) {
        this.cache.add(entry);
    }
}
