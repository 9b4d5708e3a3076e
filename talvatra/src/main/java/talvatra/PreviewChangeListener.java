/*
 * On any choice change, recomputes whether ignore is usable first, since applyChoices reads that
 * enabled state.
 */
package talvatra;

class PreviewChangeListener implements MessageListener {

  final MergePreviewPanel panel;

  PreviewChangeListener(MergePreviewPanel panel) {
    this.panel = panel;
  }

  public void onMessage(ChangeEvent2 event) {
    panel.updateIgnoreState();
    panel.applyChoices();
  }
}
