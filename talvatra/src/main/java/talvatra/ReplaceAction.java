/*
 * Lets the user replace text in the active editor of a focus group. Enablement follows whether
 * that editor exists and is editable, and the focus group's listener rechecks it whenever the
 * active component changes. On execute, the dialog collects the text to find and its replacement,
 * replaceAll rewrites every match from the end of the text backwards, and the number of
 * replacements is shown to the user.
 */
package talvatra;

import javax.swing.JComponent;

/**
 * Search > Replace of the editable text views: asks for a text and its replacement and replaces
 * every occurrence in the active editor, each as an edit of its own that undo takes back.
 */
public final class ReplaceAction extends Action2 {
  private final FocusGroup group;
  private final ValueSource owner;

  public ReplaceAction(FocusGroup group, IndentSettings settings, ValueSource owner) {
    this.group = Preconditions.checkNotNull(group);
    group.addActiveComponentListener(this::refreshState);
    this.owner = Preconditions.checkNotNull(owner);
  }

  public ReplaceAction(FocusHost host, IndentSettings settings, ValueSource owner) {
    this(host.getGroup(), settings, owner);
  }

  @Override
  protected boolean canExecute() {
    final TextEditor editor = group.getActiveEditor();
    return editor != null && editor.isEditable() && super.canExecute();
  }

  @Override
  public void execute() {
    final TextEditor editor = group.getActiveEditor();
    // Repeats the canExecute test, so a direct call with no editable editor does nothing.
    if (editor == null || !editor.isEditable()) {
      return;
    }
    final ReplaceDialog dialog = new ReplaceDialog();
    if (!Dialogs.confirm(dialog, owner)) {
      return;
    }
    final int count = replaceAll(editor, dialog.findField.getValue(), dialog.replaceField.getValue());
    Dialogs.showInfo("Replace", count + " occurrence(s) replaced.", null, owner);
  }

  /**
   * Replaces from the end backwards, so the offsets still to come stay valid.
   */
  static int replaceAll(TextEditor editor, String text, String replacement) {
    if (text == null || text.length() == 0) {
      return 0;
    }
    // The text is read once, so every offset refers to it; working backwards means no earlier
    // offset has moved yet.
    final String content = editor.getText();
    int count = 0;
    // Each search starts one match length before the previous hit, so matches never overlap: in
    // "aaaa" with "aa", the hits are 2 and then 0, and the count is 2. A hit at 0 ends the loop.
    for (int at = content.lastIndexOf(text); at >= 0; at = at > 0 ? content.lastIndexOf(text, at - text.length()) : -1) {
      editor.select(at, at + text.length());
      // A null replacement deletes the match.
      editor.replaceSelection(replacement != null ? replacement : "");
      count++;
    }
    return count;
  }

  /**
   * The text to find and its replacement.
   */
  private static final class ReplaceDialog extends InstructionDialog {
    final TextFieldItem findField = new TextFieldItem("Find:");
    final TextFieldItem replaceField = new TextFieldItem("Replace with:");

    ReplaceDialog() {
      super("Replace", "Enter the text to replace and its replacement.");
      findField.setColumnCount(20);
      replaceField.setColumnCount(20);
      findField.setTrim(false, false);
      replaceField.setTrim(false, false);
      setTitle("Replace");
      getOkButton().setText("Replace All");
      buildDialog();
    }

    @Override
    protected JComponent createContentPanel() {
      final LayoutContext binder = LayoutContext.create();
      findField.addTo(binder);
      replaceField.addTo(binder);
      binder.finish();

      // The grid has a label column, a gap column and a stretching field column, and rows 0 and 2
      // with a gap row between them.
      final EditorLayouts layout = new EditorLayouts();
      layout.addColumnNoStretch();
      layout.addColumnBetweenEditorComponents();
      layout.addColumnStretchOnResize();
      layout.addRowNoStretch();
      layout.addRowBetweenComponents();
      layout.addRowNoStretch();
      layout.addEditor(findField, 0, 0);
      layout.addEditor(replaceField, 2, 0);
      return layout.getContainer();
    }
  }
}
