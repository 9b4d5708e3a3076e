package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Directory indexes held in memory by case key, with the ones changed since the last store.
 * allValues() hands the changed indexes to the store and empties the cache; an index changed after
 * that comes back into it.
 */
public final class MemoryStateCache {
  private final Map indexes = new HashMap();
  private final Set dirty = new HashSet();

  /**
   * The snapshot must still be open.
   */
  public synchronized DirectoryIndex get(NormalizedPath key, StateNotifier snapshot) {
    Preconditions.checkState(!snapshot.isFinished());
    return (DirectoryIndex) indexes.get(key);
  }

  public synchronized void put(DirectoryIndex index, StateNotifier snapshot) {
    Preconditions.checkState(!snapshot.isFinished());
    indexes.put(index.getCaseKey(), index);
  }

  public synchronized boolean contains(NormalizedPath key) {
    return indexes.containsKey(key);
  }

  public synchronized void remove(NormalizedPath key) {
    dirty.remove(indexes.remove(key));
  }

  public synchronized int size() {
    return indexes.size();
  }

  /**
   * Returns the changed indexes and empties the cache.
   */
  public synchronized Collection allValues() {
    Collection values = new ArrayList(dirty);
    indexes.clear();
    dirty.clear();
    return values;
  }

  synchronized void markDirty(DirectoryIndex index) {
    if (!indexes.containsKey(index.getCaseKey())) {
      indexes.put(index.getCaseKey(), index);
    }
    dirty.add(index);
  }

  synchronized boolean isSuperseded(DirectoryIndex index) {
    Object held = indexes.get(index.getCaseKey());
    return held != null && held != index;
  }
}
