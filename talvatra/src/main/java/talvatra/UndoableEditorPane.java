/*
 * Editor pane whose text changes recover from a NullPointerException by rebuilding the text on a
 * fresh document from the editor kit; each setText also clears the owner's undo history.
 */
package talvatra;

import javax.swing.JEditorPane;

final class UndoableEditorPane extends JEditorPane {
  final UndoSupport owner;

  UndoableEditorPane(UndoSupport owner) {
    this.owner = owner;
  }

  @Override
  public void setText(String t) {
    try {
      super.setText(t);
    }
    catch (NullPointerException e) {
      UndoSupport.log.error("NPE setting the text '" + t + "'", e);
      // recreate the document and retry
      setDocument(getEditorKit().createDefaultDocument());
      super.setText(t);
    }
    // Runs after both paths, so text set in code cannot be undone.
    owner.undoManager.discardAllEdits();
  }

  @Override
  public void replaceSelection(String content) {
    try {
      super.replaceSelection(content);
    }
    catch (NullPointerException e) {
      UndoSupport.log.error("NPE replacing selection '" + content + "'", e);
      // rebuild the text manually on a fresh document
      int selStart = getSelectionStart();
      int selEnd = getSelectionEnd();
      String oldText = getText();
      String newText;
      int newCaret;
      if (0 <= selStart && selStart <= selEnd && selEnd <= oldText.length()) {
        newText = oldText.substring(0, selStart) + content + oldText.substring(selEnd);
        newCaret = selStart + content.length();
      }
      else {
        newText = oldText + content;
        newCaret = newText.length();
      }
      setDocument(getEditorKit().createDefaultDocument());
      super.setText(newText);
      setCaretPosition(newCaret);
      owner.undoManager.discardAllEdits();
    }
  }
}
