package talvatra;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live view of the keys of an EquivalenceMap: membership and removal go through the map, so keys
 * compare by the map's strategy.
 */
class MapKeySet extends AbstractSet {
  final EquivalenceMap map;

  MapKeySet(EquivalenceMap map) {
    this.map = map;
  }

  @Override
  public Iterator iterator() {
    return new HashIterator(map) {
      public Object next() {
        return nextNode().getKey();
      }
    };
  }

  @Override
  public int size() {
    return map.size;
  }

  @Override
  public boolean contains(Object o) {
    return map.containsKey(o);
  }

  @Override
  public boolean remove(Object o) {
    final int before = map.size;
    map.remove(o);
    return map.size != before;
  }

  @Override
  public void clear() {
    map.clear();
  }
}
