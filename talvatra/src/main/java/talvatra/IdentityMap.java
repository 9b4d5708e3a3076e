/*
 * Map wrapper that stores every key wrapped in an IdentityKey on both put and get. Lookups
 * therefore match by IdentityKey's comparison of the wrapped objects, not by the raw keys.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IdentityMap {
  private final Map map;

  public IdentityMap() {
    this(new HashMap());
  }

  public IdentityMap(Map map) {
    this.map = map;
  }

  public Object get(Object key) {
    return map.get(new IdentityKey(key));
  }

  public void put(Object key, Object value) {
    map.put(new IdentityKey(key), value);
  }

  public void clear() {
    map.clear();
  }

  /**
   * Unwraps the stored keys into a HashSet, so distinct keys that are equal by equals appear only
   * once.
   */
  public Set keys() {
    Set result = new HashSet();

    for (Iterator it = map.keySet().iterator(); it.hasNext();) {
      IdentityKey key = (IdentityKey) it.next();
      result.add(key.get());
    }
    return result;
  }

}
