/*
 * Enabled only while a row is selected, this action hands the selected item to the provider's
 * acceptItem. When the item is accepted, it refreshes the list and selects that item again.
 */
package talvatra;

public class AppendAction extends ActionBase {

  public AppendAction(TableSelection tableselection, ActionPanelBase actionpanelbase) {
    super(tableselection, actionpanelbase);
    setLabel(Messages2.appendLabel());
    tableselection.register(this);
  }

  protected boolean canAppend(TableSelection tableselection) {
    if (tableselection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      return tableselection.getSelectedItem() != null;
    }
  }

  /**
   * The boolean result of addItem is not used here, so a rejected item leaves the table as it was.
   */
  protected void appendItem(TableSelection tableselection) {
    if (tableselection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      addItem(tableselection);
      return;
    }
  }

  /**
   * Returns false and fires nothing when the provider rejects the item. On acceptance,
   * fireContentsChanged notifies the list's listeners before the item is reselected.
   */
  protected final boolean addItem(TableSelection tableselection) {
    ItemProvider itemprovider = getOwner().getProvider();
    TreeComponent treecomponent = tableselection.getTable();
    Object obj = tableselection.getSelectedItem();
    Preconditions.checkNotNull(obj);
    if (!itemprovider.acceptItem(obj, getOwner())) {
      return false;
    } else {
      itemprovider.getItems().fireContentsChanged();
      SelectionUtils.selectItem(treecomponent, obj);
      return true;
    }
  }

  @Override
  protected void execute(Condition condition) {
    appendItem((TableSelection)condition);
  }

  @Override
  protected boolean canExecute(Condition condition) {
    return canAppend((TableSelection)condition);
  }
}
