/*
 * Forwards table selection changes to the panel once they settle, ignoring the intermediate events
 * sent while the selection is still adjusting.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener7 implements ListSelectionListener {
  final FileChooserPanel owner;

  SelectionChangeListener7(final FileChooserPanel owner) {
    this.owner = owner;
  }

  public void valueChanged(final ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }

    this.owner.onSelectionChanged();
  }
}
