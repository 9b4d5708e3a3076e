/*
 * Add action that moves the chosen available items into the selected list, replacing transferable
 * items with converted copies first, then selects them and scrolls to them.
 */
package talvatra;

import java.util.Collection;

import javax.swing.KeyStroke;

class InsertSelectedAction extends TransferAction {
  final TransferPanel owner;
  final boolean insertAtSelection;

  InsertSelectedAction(TransferPanel owner, String name, KeyStroke defaultKey,
                       TableSelection availableSelection, boolean allowAtSelectionForAdding) {
    super(name, defaultKey, availableSelection);
    this.owner = owner;
    insertAtSelection = allowAtSelectionForAdding;
  }

  @Override
  protected void transfer(final Collection selection) {
    final Collection converted = owner.convertAll(selection);
    owner.availableModel.getSelection().removeAll(converted);
    final ObservableList selected = owner.selectedModel.getSelection();
    // getSelectedRow is -1 unless exactly one row is selected. Insertion at the selection
    // therefore only happens when the flag is set and a single row is selected; otherwise the
    // items are appended.
    final int insertAt = insertAtSelection ? owner.selectedSelection.getSelectedRow() : -1;
    if (insertAt >= 0) {
      selected.addAll(insertAt, converted);
    } else {
      selected.addAll(converted);
    }
    SelectionUtils.selectItems(owner.selectedModel.getTable(), converted);
    SelectionUtils.scrollToItems(owner.selectedModel.getTable(), converted);
  }
}
