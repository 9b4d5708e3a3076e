package talvatra;

/**
 * Redoes the last undone edit of the text component an UndoSupport serves; enabled while there is
 * one.
 */
final class RedoAction extends Action2 {
  private final UndoSupport undoSupport;

  RedoAction(UndoSupport undoSupport, String title) {
    super(title);
    this.undoSupport = undoSupport;
  }

  @Override
  public void perform() {
    undoSupport.redo();
  }
}
