/*
 * On every table model change, reports the selected row's current candidate to the listener, or
 * null. Unlike SelectionChangeListener5, it does not skip any events.
 */
package talvatra;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/*pp*/ class TableChangeListener2 implements TableModelListener {
  final SuggestionSelectionListener listener;
  final MoveSuggestionsModel owner;

  /*pp*/ TableChangeListener2(MoveSuggestionsModel owner, SuggestionSelectionListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  public void tableChanged(TableModelEvent e) {
    MoveRow row = (MoveRow)SelectionUtils.getSelectedItem(owner.table.getTable());
    listener.onMoveSelected(row != null ? row.getCurrent() : null);
  }
}
