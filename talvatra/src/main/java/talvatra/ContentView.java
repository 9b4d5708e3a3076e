package talvatra;

import java.io.IOException;

/**
 * The save action of the compare window, which writes the editable side back through its writer,
 * and the guard asked before the window closes or reloads: unsaved edits are saved or discarded
 * first, or the user stays.
 */
final class ContentView extends Action2 {
  private final CompareWindow window;
  private final ValueSource context;
  /** The editor of the side that is saved: its document is replaced each time the sides are compared again. */
  private TextEditor editor;
  private PacketWriter writer;
  private TextCodec format;

  ContentView(CompareWindow window, ValueSource context) {
    super("Save");
    this.window = window;
    this.context = context;
    refreshState();
  }

  /**
   * Sets the side whose edits are saved, as it is now; all null when no side is editable.
   */
  void apply(EditorDocument document, PacketWriter writer, TextCodec format) {
    final DiffPanel panel = window.getComparePanel();
    this.editor = document == null ? null : document == panel.getLeftEditor().getDocument() ? panel.getLeftEditor() : panel.getRightEditor();
    this.writer = writer;
    this.format = format;
    if (document != null) {
      document.markSaved(this);
    }
    refreshState();
  }

  @Override
  protected boolean isEnabledState() {
    return editor != null && writer != null && super.isEnabledState();
  }

  @Override
  public void perform() {
    save();
  }

  /**
   * Asks for the line separator (the file's own is offered first); false when the user cancels or
   * writing fails, which is reported.
   */
  boolean save() {
    final EditorDocument document = editor.getDocument();
    final CopyOptions options = LineSeparatorDialog.chooseLineSeparator(null, context, format);
    if (options == null) {
      return false;
    }
    try {
      writer.write(document, options);
    } catch (IOException e) {
      Dialogs.showError("Save", e.getMessage(), null, context);
      return false;
    }
    document.markSaved(this);
    window.setModified(false);
    return true;
  }

  /**
   * True when nothing is unsaved, or the user saved (successfully) or discarded the edits.
   */
  boolean canProceed() {
    if (editor == null || writer == null || !editor.getDocument().isModifiedSince(this)) {
      return true;
    }
    final int answer = Dialogs.choose("Save", MenuLabels.getSaveQuestion(), MenuLabels.getLostChangesMessage(),
        MenuLabels.getSaveButton(), MenuLabels.getDiscardButton(), true, context);
    // 8: save, 4: discard, anything else: cancel
    if (answer == QuestionDialog.YES) {
      return save();
    }
    return answer == QuestionDialog.NO;
  }
}
