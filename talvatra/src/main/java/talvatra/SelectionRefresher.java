/*
 * Recomputes the panel's state on every list selection change, so its affirm button follows the
 * table selection.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRefresher implements ListSelectionListener {
  final TargetSelectionPanel panel;

  SelectionRefresher(TargetSelectionPanel panel) {
    this.panel = panel;
  }

  public void valueChanged(final ListSelectionEvent event) {
    panel.refreshState();
  }
}
