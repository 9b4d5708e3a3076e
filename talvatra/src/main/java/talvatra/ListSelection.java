/*
 * A Selection backed by a list of items. getSelection returns the item only when exactly one is
 * held, and null for none or for several. setItems copies the given list and then notifies every
 * listener; getItems returns a read-only view. Listeners are kept in an ArrayList, so a listener
 * added twice is notified twice.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class ListSelection implements Selection {
  private final Collection listeners = new ArrayList();
  private final List items = new ArrayList();

  public ListSelection() {
  }

  public Object getSelection() {
    return items.size() == 1 ? items.get(0) : null;
  }

  public List getItems() {
    return Collections.unmodifiableList(items);
  }

  public void setItems(final List items) {
    // A list equal to the current one, by CompareUtils.equalsNullSafe, causes no change and no
    // notification.
    if (CompareUtils.equalsNullSafe(this.items, items)) {
      return;
    }

    this.items.clear();
    this.items.addAll(items);
    notifyListeners();
  }

  public void addListener(final SelectionListener9 listener) {
    Preconditions.checkNotNull(listener);
    listeners.add(listener);
  }

  private void notifyListeners() {
    final Iterator iterator = listeners.iterator();
    while (iterator.hasNext()) {
      final SelectionListener9 listener = (SelectionListener9) iterator.next();
      listener.selectionChanged(this);
    }
  }


}
