/*
 * Removes every selected item from the provider's list. The action is enabled when at least one
 * row is selected and is bound to the table's remove key.
 */
package talvatra;

public class RemoveAction3 extends ActionBase {

  public RemoveAction3(TableSelection tableselection, ActionPanelBase actionpanelbase) {
    super(tableselection, actionpanelbase);
    setLabel(Messages2.removeLabel());
    setAccelerator(TreeComponent.REMOVE_KEY);
    tableselection.register(this);
  }

  protected boolean canRemove(TableSelection tableselection) {
    if (tableselection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      return tableselection.getSelectedItems().size() > 0;
    }
  }

  protected void removeItems(TableSelection tableselection) {
    if (tableselection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    TreeComponent table = tableselection.getTable();
    ObservableList itemList = getOwner().getProvider().getItems();
    // The lowest selected index is read before removal. Selection then moves to that row or to the
    // new last row, so with five rows and rows 3 and 4 removed, row 2 is selected.
    final int i = table.getSelectionModel().getMinSelectionIndex();
    itemList.removeAll(tableselection.getSelectedItems());
    SelectionUtils.selectRow(table, Math.min(i, itemList.size() - 1));
  }

  @Override
  protected void execute(Condition condition) {
    removeItems((TableSelection)condition);
  }

  @Override
  protected boolean canExecute(Condition condition) {
    return canRemove((TableSelection)condition);
  }
}
