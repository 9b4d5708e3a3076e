/*
 * Text field whose setText drops all undo history afterwards, so replacing the text in code cannot
 * be undone.
 */
package talvatra;

import javax.swing.JTextField;

final class UndoTextField extends JTextField {
  final UndoSupport support;

  UndoTextField(UndoSupport support) {
    this.support = support;
  }

  @Override
  public void setText(String t) {
    super.setText(t);
    support.undoManager.discardAllEdits();
  }
}
