/*
 * Runnable that clears all undo and redo history of the listener's UndoSupport.
 */
package talvatra;

class DiscardEditsTask implements Runnable {
  final ClearUndoOnActionListener parent;

  DiscardEditsTask(ClearUndoOnActionListener parent) {
    this.parent = parent;
  }

  public void run() {
    parent.support.undoManager.discardAllEdits();
  }
}
