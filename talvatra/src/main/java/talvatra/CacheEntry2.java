/*
 * Holds one cached snapshot of a directory's states: a private copy of the given map, a creation
 * time in milliseconds, and the root whose watch it depends on.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class CacheEntry2 {
  private final Map states;
  private final long timestamp;
  private final File root;

  public CacheEntry2(Map states, long timestamp, File root) {
    this.root= root;
    // The copy is taken once here, but getStates returns this internal map itself, so callers that
    // change it change the cached entry.
    this.states = new HashMap(states);
    this.timestamp = timestamp;
  }

  public Map getStates() {
    return states;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public File getRoot() {
    return root;
  }
}
