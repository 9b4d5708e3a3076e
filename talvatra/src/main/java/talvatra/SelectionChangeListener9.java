/*
 * Passes finished selection changes on to the owning TableSelection.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener9 implements ListSelectionListener {
  final TableSelection owner;

  SelectionChangeListener9(TableSelection owner) {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e) {
    // Events fired while the user is still dragging a selection are skipped, so refresh runs once
    // for each final selection.
    if (e.getValueIsAdjusting()) {
      return;
    }
    owner.refresh();
  }
}
