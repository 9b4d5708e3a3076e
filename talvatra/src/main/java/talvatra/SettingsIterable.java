package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * Iterates a list of work items and tells the progress, as each item is handed out, which part of
 * the list is done.
 */
final class SettingsIterable implements Iterable {
  private final List items;
  private final ExecutionSettings progress;

  SettingsIterable(List items, ExecutionSettings progress) {
    this.items = Preconditions.checkNotNull(items);
    this.progress = Preconditions.checkNotNull(progress);
  }

  public Iterator iterator() {
    final Iterator iterator = items.iterator();
    return new Iterator() {
      private int done;

      public boolean hasNext() {
        return iterator.hasNext();
      }

      public Object next() {
        Object item = iterator.next();
        progress.setFraction((double) done++ / items.size());
        return item;
      }
    };
  }
}
