/*
 * A collection backed by an ArrayList that keeps insertion order, and whose add rejects any item
 * already present by equals. Lookups and add scan the list, so they take linear time.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class UniqueList extends CollectionBase {
  private final List items;

  public UniqueList() {
    this(1);
  }

  public UniqueList(int initialCapacity) {
    this.items = new ArrayList(initialCapacity);
  }

  public UniqueList(Collection items) {
    this();
    addAll(items);
  }

  public boolean add(Object item) {
    // For an item already present, add returns false, as the Collection contract asks, and leaves
    // the order unchanged.
    if (items.contains(item)) {
      return false;
    }
    return items.add(item);
  }

  public boolean remove(Object item) {
    return items.remove(item);
  }

  public final boolean contains(Object item) {
    return items.contains(item);
  }

  public final Object[] toArray() {
    return items.toArray();
  }

  public final Object[] toArray(Object[] a) {
    return items.toArray(a);
  }

  /**
   * The iterator comes straight from the backing list, so its remove deletes from this collection;
   * RemoteRefreshThread relies on this to dequeue tasks.
   */
  public final Iterator iterator() {
    return items.iterator();
  }

  public final int size() {
    return items.size();
  }

  public final boolean isEmpty() {
    return items.isEmpty();
  }

  public final boolean containsAll(Collection collection) {
    return items.containsAll(collection);
  }

  @Override
  public String toString() {
    return items.toString();
  }
}
