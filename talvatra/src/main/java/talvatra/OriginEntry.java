package talvatra;

/**
 * A log entry under the name the revision graph uses; see LogEntry.
 */
public interface OriginEntry extends LogEntry {
}
