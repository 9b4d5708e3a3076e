/*
 * Moves the selected item one place down in the provider's list. The action is enabled only when
 * an item is selected and that item is not the last element.
 */
package talvatra;

import java.util.List;

final class MoveDownAction4 extends ActionBase {

  public MoveDownAction4(TableSelection tableselection, ReorderPanel reorderpanel) {
    super(tableselection, reorderpanel);
    setLabel(Messages2.moveDownLabel());
    setAccelerator(ReorderPanel.ALT_DOWN_KEY);
    tableselection.register(this);
  }

  protected boolean canMoveDown(TableSelection tableselection) {
    if (tableselection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Object obj = tableselection.getSelectedItem();
    if (obj == null) {
      return false;
    } else {
      // Requires the owner's provider to be an ItemSource. The last element is compared by
      // identity, not by equals.
      List list = ((ItemSource)getOwner().getProvider()).getItems();
      int i = list.size();
      return i > 0 && list.get(i - 1) != obj;
    }
  }

  protected void moveDown(TableSelection tableselection) {
    if (tableselection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    ObservableList itemList = ((ItemSource)getOwner().getProvider()).getItems();
    Object obj = tableselection.getSelectedItem();
    int i = itemList.indexOf(obj);
    // The remove and re-add are bracketed as one update, so listeners see a single change. For
    // index 2 in five items, the item is removed and put back at 3.
    itemList.getChangeSupport().beginUpdate();
    try {
      itemList.remove(i);
      itemList.add(i + 1, obj);
    } finally {
      itemList.getChangeSupport().endUpdate();
    }
    // Reselecting by item keeps the moved row highlighted at its new position.
    TreeComponent treecomponent = tableselection.getTable();
    SelectionUtils.selectItem(treecomponent, obj);
    UiUtils.requestFocusLater(treecomponent);
  }

  @Override
  protected void execute(Condition condition) {
    moveDown((TableSelection)condition);
  }

  @Override
  protected boolean canExecute(Condition condition) {
    return canMoveDown((TableSelection)condition);
  }
}
