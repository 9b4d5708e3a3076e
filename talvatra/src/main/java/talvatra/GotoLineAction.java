package talvatra;

/**
 * Go To > Line of the text views: asks for a line number and moves the caret of the active editor
 * to the start of that line; a number past the end goes to the last line.
 */
public final class GotoLineAction extends Action2 {
  private final FocusGroup group;
  private final ValueSource owner;

  public GotoLineAction(FocusGroup group, ValueSource owner) {
    this.group = Preconditions.checkNotNull(group);
    group.addActiveComponentListener(this::refreshState);
    this.owner = Preconditions.checkNotNull(owner);
  }

  public GotoLineAction(CompareEditorPanel panel, ValueSource owner) {
    this(panel.getGroup(), owner);
  }

  public GotoLineAction(FocusHost host, ValueSource owner) {
    this(host.getGroup(), owner);
  }

  /**
   * A single text view, which is always the active one.
   */
  public GotoLineAction(TextEditorPanel panel, ValueSource owner) {
    this(new FocusGroup(panel.getViewport()), owner);
    group.setActiveView(panel.getViewport());
  }

  @Override
  protected boolean canExecute() {
    return group.getActiveEditor() != null && super.canExecute();
  }

  @Override
  public void execute() {
    final TextEditor editor = group.getActiveEditor();
    if (editor == null) {
      return;
    }
    final NameInputDialog dialog = new NameInputDialog("Go to Line", "Go to Line", "Enter the number of the line to go to.",
        "Line:", "Go To");
    if (!Dialogs.confirm(dialog, owner)) {
      return;
    }
    final int line = toLineNumber(dialog.getValue());
    final LineTree lines = editor.getEditorDocument().getLineTree();
    if (line < 1 || lines.getLineCount() == 0) {
      return;
    }
    final LineElement target = lines.getLine(Math.min(line, lines.getLineCount()) - 1);
    editor.setCaretPosition(target.getStartOffset());
    editor.requestFocusInWindow();
  }

  /**
   * The line number typed, or 0 when the text is no number.
   */
  static int toLineNumber(String text) {
    try {
      return text != null ? Integer.parseInt(text.trim()) : 0;
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
