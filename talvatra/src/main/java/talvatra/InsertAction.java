/*
 * Always-enabled action that asks the provider for a new item, inserts it at the selected row or
 * at the end, and then selects it.
 */
package talvatra;

final class InsertAction extends ActionBase {

  public InsertAction(TableSelection tableselection, ActionPanelBase actionpanelbase) {
    super(tableselection, actionpanelbase);
    setLabel(Messages2.insertLabel());
    tableselection.register(this);
  }

  protected boolean canInsert(TableSelection tableselection) {
    if (tableselection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      return true;
    }
  }

  protected void insertItem(TableSelection tableselection) {
    if (tableselection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    ItemProvider itemprovider = getOwner().getProvider();
    int i = tableselection.getSelectedRow();
    // When Ranges.isBetween rejects the row against 0 and size minus one, i becomes size and the
    // add appends. With three items and row 1 selected, the item goes in at index 1.
    if (!Ranges.isBetween(0L, i, itemprovider.getItems().size() - 1)) {
      i = itemprovider.getItems().size();
    }
    // A null result returns with no change and no new selection.
    Object obj = itemprovider.getFile(getOwner());
    if (obj == null) {
      return;
    }
    // An item already in the list by equals is not added again, but it is still selected.
    if (itemprovider.getItems().indexOf(obj) < 0) {
      itemprovider.getItems().add(i, obj);
    }
    SelectionUtils.selectItem(tableselection.getTable(), obj);
  }

  @Override
  protected void execute(Condition condition) {
    insertItem((TableSelection)condition);
  }

  @Override
  protected boolean canExecute(Condition condition) {
    return canInsert((TableSelection)condition);
  }
}
