/*
 * Forwards table selection changes to a SuggestionSelectionListener as the selected row's current
 * candidate, or null when no row is selected.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*pp*/ class SelectionChangeListener5 implements ListSelectionListener {
  final SuggestionSelectionListener listener;
  final MoveSuggestionsModel owner;

  /*pp*/ SelectionChangeListener5(MoveSuggestionsModel owner, SuggestionSelectionListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  public void valueChanged(ListSelectionEvent e) {
    // Events fired while the selection is still adjusting are skipped, so only the settled
    // selection is reported.
    if (e.getValueIsAdjusting()) {
      return;
    }
    MoveRow row = (MoveRow)SelectionUtils.getSelectedItem(owner.table.getTable());
    listener.onMoveSelected(row != null ? row.getCurrent() : null);
  }
}
