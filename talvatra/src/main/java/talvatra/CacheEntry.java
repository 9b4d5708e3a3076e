/*
 * Immutable pair of a value and the millisecond time at which TimedCache stored it.
 */
package talvatra;

final class CacheEntry {
  private final long timestamp;
  private final Object value;

  public CacheEntry(long timestamp, Object value) {
    this.timestamp = timestamp;
    this.value = value;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public Object getValue() {
    return value;
  }
}
