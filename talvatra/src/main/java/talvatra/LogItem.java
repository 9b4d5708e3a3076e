package talvatra;

/**
 * A log entry under the name the log tables use; see LogEntry.
 */
public interface LogItem extends LogEntry {
}
