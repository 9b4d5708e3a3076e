package talvatra;

/**
 * Edit > Cut of a compare view: moves the selected text of the active editor to the clipboard;
 * enabled while there is an active editor that may be edited.
 */
public final class CutAction extends Action2 {
  private final FocusGroup group;

  public CutAction(FocusGroup group) {
    this.group = Preconditions.checkNotNull(group);
    group.addActiveComponentListener(this::refreshState);
  }

  public CutAction(DiffPanel panel) {
    this(panel.getController());
  }

  public CutAction(FocusHost host) {
    this(host.getGroup());
  }

  @Override
  protected boolean canExecute() {
    final TextEditor editor = group.getActiveEditor();
    return editor != null && editor.isEditable() && super.canExecute();
  }

  @Override
  public void execute() {
    final TextEditor editor = group.getActiveEditor();
    if (editor != null && editor.isEditable()) {
      editor.cut();
    }
  }
}
