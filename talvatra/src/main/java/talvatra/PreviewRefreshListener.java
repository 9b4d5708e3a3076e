/*
 * Redraws the preview table when a row reports a change, while keeping the user's row selection.
 */
package talvatra;

import java.util.List;

class PreviewRefreshListener implements ValueListener {

  final MergePreviewPanel panel;

  PreviewRefreshListener(MergePreviewPanel panel) {
    this.panel = panel;
  }

  /**
   * The selection is saved before refreshRows and restored in finally, so a failing refresh still
   * leaves it restored.
   */
  public void refreshEntry(final MergeRow entry) {
    final List selected = SelectionUtils.getSelectedItems(panel.table.getTable());
    try {
      panel.table.refreshRows();
    } finally {
      SelectionUtils.restoreSelection(panel.table.getTable(), selected);
    }

  }

  public void onValue(Object value) {
    refreshEntry((MergeRow)value);
  }
}
