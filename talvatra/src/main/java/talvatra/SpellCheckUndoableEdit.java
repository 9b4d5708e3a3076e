/*
 * Wraps an undoable edit and forwards every call to it except isSignificant, which always returns
 * false. SpellCheckDocument wraps the attribute edits made while marking misspellings. A Swing
 * UndoManager then undoes or redoes those edits together with a neighboring significant edit
 * rather than as a step of their own.
 */
package talvatra;

import javax.swing.undo.UndoableEdit;

class SpellCheckUndoableEdit implements UndoableEdit {

  private final UndoableEdit edit;

  public SpellCheckUndoableEdit(UndoableEdit edit) {
    this.edit = edit;
  }

  /** {@inheritDoc} */
  public void undo() {
    edit.undo();
  }

  /** {@inheritDoc} */
  public boolean canUndo() {
    return edit.canUndo();
  }

  /** {@inheritDoc} */
  public void redo() {
    edit.redo();
  }

  /** {@inheritDoc} */
  public boolean canRedo() {
    return edit.canRedo();
  }

  /** {@inheritDoc} */
  public void die() {
    edit.die();
  }

  /** {@inheritDoc} */
  public boolean addEdit(final UndoableEdit anEdit) {
    // Merging is forwarded to the wrapped edit, so combined edits still report as insignificant
    // through this wrapper.
    return edit.addEdit(anEdit);
  }

  /** {@inheritDoc} */
  public boolean replaceEdit(final UndoableEdit anEdit) {
    return edit.replaceEdit(anEdit);
  }

  /** {@inheritDoc} */
  public boolean isSignificant() {
    return false;
  }

  /** {@inheritDoc} */
  public String getPresentationName() {
    return edit.getPresentationName();
  }

  /** {@inheritDoc} */
  public String getUndoPresentationName() {
    return edit.getUndoPresentationName();
  }

  /** {@inheritDoc} */
  public String getRedoPresentationName() {
    return edit.getRedoPresentationName();
  }
}
