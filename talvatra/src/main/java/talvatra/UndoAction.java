package talvatra;

/**
 * Undoes the last edit of the text component an UndoSupport serves; enabled while there is one.
 */
final class UndoAction extends Action2 {
  private final UndoSupport undoSupport;

  UndoAction(UndoSupport undoSupport, String title) {
    super(title);
    this.undoSupport = undoSupport;
  }

  @Override
  public void perform() {
    undoSupport.undo();
  }
}
