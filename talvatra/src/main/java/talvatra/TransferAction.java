/*
 * Base for actions that move the items selected in a table: enabled while the table has a
 * selection, and on execution passing the selected items to transfer.
 */
package talvatra;

import java.util.Collection;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

abstract class TransferAction extends TableRowAction {
  public TransferAction(String name, KeyStroke defaultKey, TableSelection availableSelection) {
    super(availableSelection);
    setTitle(name);
    setAccelerator(defaultKey);
    // Registers with the selection so that its changes reach this action.
    availableSelection.addListener(this);
  }

  protected abstract void transfer(Collection selection);

  protected boolean hasSelection(@NotNull TableSelection selectionNode) {
    return selectionNode.getSelectionCount() > 0;
  }

  protected void transferSelection(@NotNull TableSelection selectionNode) {
    // Items are read from the table at execution time, not from the selection's cached set.
    transfer(SelectionUtils.getSelectedItems(selectionNode.getTable()));
  }

  @Override
  protected void executeAction(Condition condition) {
    transferSelection((TableSelection) condition);
  }

  @Override
  protected boolean canExecute(Condition condition) {
    return hasSelection((TableSelection) condition);
  }
}
