/*
 * Base iterator over the entries of a NullSafeHashSet's bucket table. It walks the buckets from
 * the highest index down and follows each bucket's chain in order. It fails fast when the set's
 * modification count changes other than through remove, and it supports removing the last returned
 * entry.
 */
package talvatra;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class HashIterator2 implements Iterator {

  private MapEntry next;
  private int expectedModCount;
  private int index;
  private MapEntry lastReturned;

  final NullSafeHashSet map;

  HashIterator2(NullSafeHashSet map) {
    this.map = map;
    expectedModCount = map.modCount;
    int i = map.table.length;
    MapEntry entry = null;

    // Finds the highest non-empty bucket; for an empty set, next stays null and hasNext is false
    // at once.
    if (map.size != 0) {
      do {
        if (i-- <= 0) {
          break;
        }

        entry = map.table[i];
      }
      while (entry == null);
    }

    next = entry;
    index = i;
  }

  public boolean hasNext() {
    return next != null;
  }

  protected MapEntry nextEntry() {
    if (map.modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }

    MapEntry e = next;

    if (e == null) {
      throw new NoSuchElementException();
    }

    MapEntry n = e.next;

    int i;
    for (i = index; n == null && i > 0; i--, n = map.table[i]) {
    }

    index = i;
    next = n;

    lastReturned = e;
    return e;
  }

  public void remove() {
    if (lastReturned == null) {
      throw new IllegalStateException();
    }

    if (map.modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }

    Object o = lastReturned.key;
    lastReturned = null;
    map.removeEntry(o);
    // Resynchronised so the iterator's own removal does not trip the concurrent-modification
    // check.
    expectedModCount = map.modCount;
  }
}
