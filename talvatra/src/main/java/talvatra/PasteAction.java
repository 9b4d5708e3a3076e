package talvatra;

/**
 * Edit > Paste of a compare view: puts the clipboard's text at the caret of the active editor;
 * enabled while there is an active editor that may be edited.
 */
public final class PasteAction extends Action2 {
  private final FocusGroup group;

  public PasteAction(FocusGroup group) {
    this.group = Preconditions.checkNotNull(group);
    group.addActiveComponentListener(this::refreshState);
  }

  public PasteAction(DiffPanel panel) {
    this(panel.getController());
  }

  public PasteAction(FocusHost host) {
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
      editor.paste();
    }
  }
}
