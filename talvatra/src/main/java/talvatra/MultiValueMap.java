/*
 * Maps each key to one or more values. A lone value is kept directly in the HashMap; once a second
 * value arrives, the key switches to a MoveSupport container that is read as a Set. Every method
 * first checks which of the two forms a key holds.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MultiValueMap {

  private final Map entries = new HashMap();

  public boolean addValue(Object key, Object value) {
    Object existing = entries.get(key);
    if (existing == null) {
      entries.put(key, value);

      return true;
    }
    if (existing instanceof MoveSupport)
      return ((MoveSupport) existing).add(value);
    MoveSupport list = new MoveSupport();
    list.add(existing);
    list.add(value);
    entries.put(key, list);

    // Reports whether the new value differs from the first one; a duplicate still turns the entry
    // into a container.
    return !existing.equals(value);
  }

  public void addAll(Object key, Collection values) {
    for (Object value : values)
      addValue(key, value);
  }

  public boolean removeValue(Object key, Object value) {
    Object existing = entries.get(key);
    if (existing == null)
      return false;
    if (existing instanceof MoveSupport)
      return ((MoveSupport) existing).remove(value);
    if (existing.equals(value)) {
      entries.remove(key);

      return true;
    }

    return false;
  }

  public Set getValues(Object key) {
    Object existing = entries.get(key);
    if (existing == null)
      return Collections.emptySet();
    if (existing instanceof MoveSupport)
      return Collections.unmodifiableSet((Set) existing);
    // A lone value is wrapped in a new UniqueList, so callers always get a read-only Set.
    UniqueList list = new UniqueList();
    list.add(existing);

    return Collections.unmodifiableSet(list);
  }

  public Object removeKey(Object key) {
    return entries.remove(key);
  }

  public Set keySet() {
    return entries.keySet();
  }

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  public void clear() {
    entries.clear();
  }

  public String toString() {
    return entries.toString();
  }
}
