/*
 * Refreshes the view on each selection change in the output tree; TreeLogView registers it on that
 * tree.
 */
package talvatra;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class SelectionChangeListener6 implements TreeSelectionListener {
  final TreeLogView view;

  SelectionChangeListener6(TreeLogView view) {
    this.view = view;
  }

  public void valueChanged(TreeSelectionEvent e) {
    view.refresh();
  }
}
