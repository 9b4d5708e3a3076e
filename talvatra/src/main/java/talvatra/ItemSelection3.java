/*
 * Keeps wizard pages in insertion order, together with one selected page and a set of disabled
 * pages. Listeners are notified after each add, selection change or enable change. Previous and
 * next navigation skip disabled pages.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An item selection model over an ordered list of items, each of which may be disabled.
 *
 */
final class ItemSelection3 {
  private final List items = new ArrayList();
  private final Set disabledItems = new HashSet();
  private final ListenerList notifier = new ListenerList();
  private WizardPage selected;

  public ItemSelection3() {
  }

  public void addItem(final WizardPage item) {
    Preconditions.checkNotNull(item);

    this.items.add(item);

    notifier.fire(this);
  }

  public List getItems() {
    return Collections.unmodifiableList(this.items);
  }

  public WizardPage getFirstItem() {
    // Throws when no page has been added.
    return (WizardPage)this.items.get(0);
  }

  public WizardPage getSelected() {
    return this.selected;
  }

  public void setSelected(final WizardPage selected) {
    this.selected = selected;

    /*
     * A selected item is always enabled.
     */
    if (selected != null) {
      this.disabledItems.remove(selected);
    }

    notifier.fire(this);
  }

  /**
   * Walks backwards past disabled pages. With pages A, B, C and B disabled, getPrevious(C) returns
   * A. The first page, or a page not in the list (indexOf -1), gives null.
   */
  public WizardPage getPrevious(final WizardPage item) {
    WizardPage page = item;
    while (true) {
      final int i = this.items.indexOf(page);
      if (i < 1) {
        return null;
      }

      page = (WizardPage)this.items.get(i-1);
      if (page == null || isEnabled(page)) {
        return page;
      }
    }
  }

  public WizardPage getNext(final WizardPage item) {
    WizardPage page = item;
    while (true) {
      // For a page not in the list, indexOf gives -1, so i becomes 0 and the walk starts at the
      // first page. With A, B, C and B disabled, getNext(A) returns C and getNext(C) returns null.
      final int i = this.items.indexOf(page)+1;
      if (i >= this.items.size()) {
        return null;
      }
      
      page = (WizardPage)this.items.get(i);
      if (page == null || isEnabled(page)) {
        return page;
      }
    }
  }

  public boolean isEnabled(final WizardPage item) {
    // Throws for pages that are not in the list.
    Preconditions.checkArgument(items.contains(item));

    return !disabledItems.contains(item);
  }

  public void setEnabled(final WizardPage item, final boolean enabled) {
    Preconditions.checkArgument(items.contains(item));

    if (enabled) {
      disabledItems.remove(item);
    }
    else {
      disabledItems.add(item);
    }

    notifier.fire(this);
  }

  public void addListener(final ValueListener listener) {
    this.notifier.addListener(listener);
  }
}
