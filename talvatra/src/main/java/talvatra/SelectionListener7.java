/*
 * Forwards each selection change in the panel's table to updateButtons, which updates the Select
 * button and any direct graph selection.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener7 implements ListSelectionListener {

  final RevisionGraphPanel2 panel;

  SelectionListener7(RevisionGraphPanel2 panel) {
    this.panel = panel;
  }

  public void valueChanged(ListSelectionEvent e) {
    panel.updateButtons();
  }
}
