/*
 * Callback that rechecks the editor's spelling, skipped while the pane is not visible.
 */
package talvatra;

class RecheckTask implements Runnable {

  final SpellCheckingEditor editor;

  RecheckTask(SpellCheckingEditor editor) {
    this.editor = editor;
  }

  /** {@inheritDoc} */
  public void run() {
    if (editor.pane.isVisible()) {
      editor.recheck();
    }
  }
}
