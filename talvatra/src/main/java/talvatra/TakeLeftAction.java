package talvatra;

/**
 * Take Left Block of the conflict solver: the block of the merge result at the caret (the caret
 * may be in any pane) gets the lines of that block's left side; depending on them this inserts,
 * replaces or deletes lines of the result.
 */
public final class TakeLeftAction extends ComponentActionSupport implements Refreshable {
  private final MergeView view;

  public TakeLeftAction(MergeView view) {
    super(view);
    this.view = view;
    register(view, this);
  }

  protected boolean isEnabledFor(TextEditor editor) {
    return sourceAt(view, editor, true) != null;
  }

  protected void perform(TextEditor editor) {
    take(view, editor, true);
  }

  public void refresh() {
    refreshState();
  }

  /**
   * The action's state follows the caret and the text of every pane.
   */
  static void register(MergeView view, Refreshable action) {
    view.getLeftPane().getEditor().addRefreshable(action);
    view.getMergePane().getEditor().addRefreshable(action);
    view.getRightPane().getEditor().addRefreshable(action);
  }

  /**
   * Replaces the result block at the caret by the lines of its left (or middle) side.
   */
  static void take(MergeView view, TextEditor editor, boolean left) {
    final ChildNode source = sourceAt(view, editor, left);
    if (source != null) {
      CaretSyncAction.syncCarets(source, left ? view.getLeftPane() : view.getMergePane(), source.getParent(), view.getRightPane(), true);
    }
  }

  /**
   * @return the left (or middle) side of the block at the caret, null when the caret is in no
   * block, the block has no such side or the result cannot be edited
   */
  static ChildNode sourceAt(MergeView view, TextEditor editor, boolean left) {
    final LineElement line = editor.getEditorDocument().getLineTree().getLineAtOffset(editor.getCaretPosition());
    if (line == null || !(line.getAttribute() instanceof MergeItem) || !view.getRightPane().getEditorDocument().isWritable()) {
      return null;
    }
    final MergeItem item = (MergeItem)line.getAttribute();
    final ChildNode source = left ? NodeSides.left(item) : NodeSides.right(item);
    return source != null && source.getParent() != null ? source : null;
  }
}
