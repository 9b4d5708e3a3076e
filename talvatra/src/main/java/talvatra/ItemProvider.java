/*
 * Gives actions the item list, a source of new items and an accept check. getTableModel defaults
 * to getItems.
 */
package talvatra;

interface ItemProvider {

  public abstract ObservableList getItems();

  default ObservableList getTableModel() {
    return getItems();
  }

  public abstract Object getFile(ActionPanelBase actionpanelbase);

  public abstract boolean acceptItem(Object obj, ActionPanelBase actionpanelbase);
}
