/*
 * Recomputes the preview's choice controls on every row selection change; events during an ongoing
 * adjustment are not filtered out.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener4 implements ListSelectionListener {

  final MergePreviewPanel panel;

  SelectionChangeListener4(MergePreviewPanel panel) {
    this.panel = panel;
  }

  public void valueChanged(ListSelectionEvent event) {
    panel.refreshButtons();
  }
}
