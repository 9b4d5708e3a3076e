/*
 * Live collection over an EquivalenceMap's values: size and contains read the map, clear empties
 * it, and iteration uses RepositoryIterator over the same map.
 */
package talvatra;

import java.util.AbstractCollection;
import java.util.Iterator;

class MapValuesView extends AbstractCollection {
  final EquivalenceMap map;

  MapValuesView(EquivalenceMap map) {
    this.map = map;
  }

  @Override
  public Iterator iterator() {
    return new RepositoryIterator(this.map);
  }

  @Override
  public int size() {
    return this.map.size;
  }

  @Override
  public boolean contains(final Object o) {
    return this.map.containsValue(o);
  }

  @Override
  public void clear() {
    this.map.clear();
  }
}
