package talvatra;

/**
 * Take Right Block of the conflict solver: the block of the merge result at the caret gets the
 * lines of that block's right side (the middle pane), as {@link TakeLeftAction} does for the left.
 */
public final class TakeRightAction extends ComponentActionSupport implements Refreshable {
  private final MergeView view;

  public TakeRightAction(MergeView view) {
    super(view);
    this.view = view;
    TakeLeftAction.register(view, this);
  }

  protected boolean isEnabledFor(TextEditor editor) {
    return TakeLeftAction.sourceAt(view, editor, false) != null;
  }

  protected void perform(TextEditor editor) {
    TakeLeftAction.take(view, editor, false);
  }

  public void refresh() {
    refreshState();
  }
}
