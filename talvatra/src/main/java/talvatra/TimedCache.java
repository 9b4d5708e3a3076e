/*
 * Map that stores each value with its insertion time and hides entries older than ttlMillis on
 * lookup.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

final class TimedCache {
  private final Map entries;
  private final long ttlMillis;

  public TimedCache(long ttlMillis) {
    this.ttlMillis = ttlMillis;
    this.entries = new HashMap();
  }

  public Object get(Object key) {
    final CacheEntry entry = (CacheEntry)entries.get(key);
    long currentTime = System.currentTimeMillis();
    // An entry stays live for strictly less than ttlMillis. Expired entries remain in the map
    // until clear, and a stored null reads like a miss.
    if (entry != null && entry.getTimestamp() > currentTime - ttlMillis) {
      return entry.getValue();
    }
    return null;
  }

  public void put(Object key, Object value) {
    entries.put(key, new CacheEntry(System.currentTimeMillis(), value));
  }

  public void clear() {
    entries.clear();
  }
}
