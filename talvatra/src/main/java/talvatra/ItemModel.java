package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model of a replaceable list of items with one selected item.
 */
public final class ItemModel extends DefaultComboBoxModel {
  public void clear() {
    removeAllElements();
  }

  public void addItems(List items) {
    for (Iterator it = items.iterator(); it.hasNext();) {
      addElement(it.next());
    }
  }

  /**
   * Replaces all items; the first one becomes selected.
   */
  public void setItems(List items) {
    clear();
    addItems(items);
  }

  public List getItems() {
    final List items = new ArrayList(getSize());
    for (int i = 0; i < getSize(); i++) {
      items.add(getElementAt(i));
    }
    return items;
  }

  /**
   * The index of the selected item, or -1 when none is selected.
   */
  public int getSelectedIndex() {
    return getIndexOf(getSelectedItem());
  }
}
