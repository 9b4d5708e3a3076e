/*
 * Refreshes the list panel's detail area on every selection event, including the intermediate ones
 * Swing sends while a selection is still adjusting.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PropertyListSelectionListener2 implements ListSelectionListener {
  final PropertyListPanel owner;

  PropertyListSelectionListener2(PropertyListPanel listPanel) {
    owner = listPanel;
  }

  public void valueChanged(ListSelectionEvent listSelectionEvent) {
    owner.updateDetail();
  }
}
