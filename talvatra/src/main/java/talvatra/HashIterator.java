/*
 * Walks an EquivalenceMap's bucket table fail-fast, from the highest slot down, following each
 * bucket's chain before moving to lower slots. The constructor finds the first occupied slot,
 * nextNode hands out the pending entry and looks ahead to the next one, and remove deletes through
 * the map.
 */
package talvatra;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Fail-fast iterator over the bucket table of an EquivalenceMap, walking from the highest index
 * down. Subclasses choose what next yields from the entry nextNode returns.
 */
abstract class HashIterator implements Iterator {

  private HashEntry next;
  private int expectedModCount;
  private int index;
  private HashEntry lastReturned;

  final EquivalenceMap map;

  HashIterator(EquivalenceMap map) {
    this.map = map;
    expectedModCount = map.modCount;
    int i = map.table.length;
    HashEntry entry = null;

    if (map.size != 0) {
      // The loop has an empty body: it steps down to the first non-null slot; on an empty map next
      // stays null, so hasNext is false at once.
      while (i > 0 && (entry = map.table[--i]) == null) {
      }
    }

    next = entry;
    index = i;
  }

  public boolean hasNext() {
    return next != null;
  }

  protected HashEntry nextNode() {
    if (map.modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }

    HashEntry e = next;
    if (e == null) {
      throw new NoSuchElementException();
    }

    HashEntry n = e.next;
    int i = index;
    // Chain first, then lower slots; reaching index 0 ends the walk.
    while (n == null && i > 0) {
      n = map.table[--i];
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

    map.remove(lastReturned.getKey());
    lastReturned = null;
    // Resyncing lets this iterator's own removal pass the next check.
    expectedModCount = map.modCount;
  }
}
