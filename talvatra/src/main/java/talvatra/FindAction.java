package talvatra;

/**
 * Search > Find of the text views: asks for the text to find and selects its next occurrence in
 * the active editor, searching on from the selection and starting over at the top; Find Next and
 * Find Previous repeat the last search forwards or backwards.
 */
public final class FindAction extends Action2 {
  private final FocusGroup group;
  private final ValueSource owner;
  private final Action2 findNext = new RepeatAction(true);
  private final Action2 findPrevious = new RepeatAction(false);
  private String text;

  public FindAction(FocusGroup group, IndentSettings settings, ValueSource owner) {
    this.group = Preconditions.checkNotNull(group);
    group.addActiveComponentListener(() -> { refreshState(); findNext.refreshState(); findPrevious.refreshState(); });
    this.owner = Preconditions.checkNotNull(owner);
  }

  public FindAction(CompareEditorPanel panel, IndentSettings settings, ValueSource owner) {
    this(panel.getGroup(), settings, owner);
  }

  public FindAction(FocusHost host, IndentSettings settings, ValueSource owner) {
    this(host.getGroup(), settings, owner);
  }

  /**
   * A single text view, which is always the active one.
   */
  public FindAction(TextEditorPanel panel, IndentSettings settings, ValueSource owner) {
    this(new FocusGroup(panel.getViewport()), settings, owner);
    group.setActiveView(panel.getViewport());
  }

  public Action2 getFindNext() {
    return findNext;
  }

  public Action2 getNextAction() {
    return getFindNext();
  }

  public Action2 getFindNextAction() {
    return getFindNext();
  }

  public Action2 createNextAction() {
    return getFindNext();
  }

  public Action2 getFindPrevious() {
    return findPrevious;
  }

  public Action2 getPreviousAction() {
    return getFindPrevious();
  }

  public Action2 getFindPreviousAction() {
    return getFindPrevious();
  }

  public Action2 createPreviousAction() {
    return getFindPrevious();
  }

  @Override
  protected boolean canExecute() {
    return group.getActiveEditor() != null && super.canExecute();
  }

  @Override
  public void execute() {
    final NameInputDialog dialog = new NameInputDialog("Find", "Find", "Enter the text to find.", "Text:", "Find");
    dialog.setTrim(false, false);
    if (text != null) {
      dialog.setValue(text);
    }
    if (Dialogs.confirm(dialog, owner)) {
      text = dialog.getValue();
      find(true);
    }
  }

  /**
   * Selects the next (or previous) occurrence of the text, starting over at the other end when
   * there is none before it; tells when the text does not occur at all.
   */
  private void find(boolean forward) {
    final TextEditor editor = group.getActiveEditor();
    if (editor == null || text == null || text.length() == 0) {
      return;
    }
    final String content = editor.getText();
    int at = forward ? content.indexOf(text, editor.getSelectionEnd()) : content.lastIndexOf(text, editor.getSelectionStart() - 1);
    if (at < 0) {
      at = forward ? content.indexOf(text) : content.lastIndexOf(text);
    }
    if (at < 0) {
      Dialogs.showInfo("Find", "\"" + text + "\" was not found.", null, owner);
      return;
    }
    editor.select(at, at + text.length());
  }

  /**
   * Find Next or Find Previous: the last search again, once there is one.
   */
  private final class RepeatAction extends Action2 {
    private final boolean forward;

    RepeatAction(boolean forward) {
      this.forward = forward;
    }

    @Override
    protected boolean canExecute() {
      return text != null && group.getActiveEditor() != null && super.canExecute();
    }

    @Override
    public void execute() {
      find(forward);
    }
  }
}
