/*
 * Moves the selected item one place up in the provider's list. The action is enabled only when an
 * item is selected and that item is not the first element.
 */
package talvatra;

import java.util.List;

final class MoveUpAction4 extends ActionBase {

  public MoveUpAction4(TableSelection tableselection, ReorderPanel reorderpanel) {
    super(tableselection, reorderpanel);
    setLabel(Messages2.moveUpLabel());
    setAccelerator(ReorderPanel.ALT_UP_KEY);
    tableselection.register(this);
  }

  protected boolean canMoveUp(TableSelection tableselection) {
    if (tableselection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Object obj = tableselection.getSelectedItem();
    if (obj == null) {
      return false;
    } else {
      // Requires the owner's provider to be an ItemSource. The first element is compared by
      // identity.
      List list = ((ItemSource)getOwner().getProvider()).getItems();
      return list.size() > 0 && list.get(0) != obj;
    }
  }

  protected void moveUp(TableSelection tableselection) {
    if (tableselection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    ObservableList itemList = ((ItemSource)getOwner().getProvider()).getItems();
    Object obj = tableselection.getSelectedItem();
    int i = itemList.indexOf(obj);
    // Removal and re-insertion form one bracketed update, so listeners see one change. For index
    // 3, the item is removed and put back at 2.
    itemList.getChangeSupport().beginUpdate();
    try {
      itemList.remove(i);
      itemList.add(i - 1, obj);
    } finally {
      itemList.getChangeSupport().endUpdate();
    }
    TreeComponent treecomponent = tableselection.getTable();
    // Selection follows the item to its new row.
    SelectionUtils.selectItem(treecomponent, obj);
    UiUtils.requestFocusLater(treecomponent);
  }

  @Override
  protected void execute(Condition condition) {
    moveUp((TableSelection)condition);
  }

  @Override
  protected boolean canExecute(Condition condition) {
    return canMoveUp((TableSelection)condition);
  }
}
