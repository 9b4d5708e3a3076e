/*
 * Text area that clears its owner's undo history after every setText, so replaced text cannot be
 * undone.
 */
package talvatra;

import javax.swing.JTextArea;

final class UndoableTextArea extends JTextArea {
  final UndoSupport owner;

  UndoableTextArea(UndoSupport owner) {
    this.owner = owner;
  }

  @Override
  public void setText(String text) {
    super.setText(text);
    owner.undoManager.discardAllEdits();
  }
}
