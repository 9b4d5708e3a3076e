package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks a tree depth first, the start item first and each item before its children, which the
 * transformer gives.
 */
final class TreeIterator<T> implements Iterator<T> {
  private final Transformer<T> children;
  private final List<T> pending = new ArrayList<T>();

  TreeIterator(T root, Transformer<T> children) {
    this.children = children;
    this.pending.add(root);
  }

  public boolean hasNext() {
    return !this.pending.isEmpty();
  }

  public T next() {
    if (this.pending.isEmpty()) {
      throw new NoSuchElementException();
    }
    T item = this.pending.remove(this.pending.size() - 1);
    List<T> below = this.children.copyItems(item);
    // Pushed in reverse so the first child comes out next.
    for (int i = below.size() - 1; i >= 0; i--) {
      this.pending.add(below.get(i));
    }
    return item;
  }
}
