package talvatra;

import java.util.TreeMap;

/**
 * Texts kept under ordered keys, of which the one under the highest key is shown: a text under
 * a higher key covers the lower ones until it is set to null.
 */
public final class KeyedStore {
  private final TreeMap values = new TreeMap();

  public void put(Comparable key, String value) {
    if (value == null) {
      values.remove(key);
    } else {
      values.put(key, value);
    }
  }

  /**
   * The text under the highest key, or null when there is none.
   */
  public Object get() {
    return values.isEmpty() ? null : values.lastEntry().getValue();
  }
}
