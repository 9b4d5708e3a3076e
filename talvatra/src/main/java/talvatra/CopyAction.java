package talvatra;

/**
 * Edit > Copy of a compare view: copies the selected text of the active editor to the clipboard;
 * enabled while there is an active editor.
 */
public final class CopyAction extends Action2 {
  private final FocusGroup group;

  public CopyAction(FocusGroup group) {
    this.group = Preconditions.checkNotNull(group);
    group.addActiveComponentListener(this::refreshState);
  }

  public CopyAction(DiffPanel panel) {
    this(panel.getController());
  }

  public CopyAction(CompareEditorPanel panel) {
    this(panel.getGroup());
  }

  public CopyAction(FocusHost host) {
    this(host.getGroup());
  }

  /**
   * A single text view, which is always the active one.
   */
  public CopyAction(TextEditorPanel panel) {
    this(new FocusGroup(panel.getViewport()));
    group.setActiveView(panel.getViewport());
  }

  @Override
  protected boolean canExecute() {
    return group.getActiveEditor() != null && super.canExecute();
  }

  @Override
  public void execute() {
    final TextEditor editor = group.getActiveEditor();
    if (editor != null) {
      editor.copy();
    }
  }
}
