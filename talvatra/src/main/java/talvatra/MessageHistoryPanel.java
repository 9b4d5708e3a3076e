package talvatra;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * The message editor of the change set dialogs: a labelled, spell-checked text pane whose path
 * completion offers the paths of the entries the change set concerns. insertText puts a text at
 * the caret of any message field.
 */
public final class MessageHistoryPanel implements ChangeSetPropertiesEditor {
  private final TextFieldBase field;
  private final PathHolder anchor;

  public MessageHistoryPanel(String label, CommitContextProvider commitContext, SpellCheckProvider spellCheck,
                             ValueSource parent, Completer completer, boolean withHistory, PathHolder anchor,
                             RevisionChooserContext revisionContext) {
    this.field = EditorFactoryImpl.create(spellCheck).createEditorWithText(label, withHistory, parent);
    this.anchor = anchor;
    HintPopup.install(field.getTextComponent(), completer);
  }

  /**
   * The editor factory of a change set dialog; each editor it creates completes the paths of the
   * entries it is created for.
   */
  public static ChangeSetEditorFactory createLayout(SpellCheckProvider spellCheck, CommitContextProvider commitContext,
                                                    String label, PathHolder anchor,
                                                    RevisionChooserContext revisionContext, ValueSource parent) {
    return new PendingChangesFactory(label, commitContext, spellCheck, parent, anchor, revisionContext);
  }

  /**
   * Replaces the field's selection (or inserts at its caret) with text.
   */
  public static void insertText(String text, TextFieldBase field) {
    final JTextComponent component = field.getTextComponent();
    component.replaceSelection(text);
    component.requestFocusInWindow();
  }

  public PathHolder getAnchor() {
    return anchor;
  }

  public JComponent getPanel() {
    return field.getComponent();
  }

  public void applyLayout(LayoutContext context) {
    field.addTo(context);
  }

  public JComponent getFocusComponent() {
    return field.getTextComponent();
  }

  public void setText(String text) {
    field.setTextValue(text);
  }

  public String getText() {
    return field.getTextOrNull();
  }

  public void setEnabled(boolean enabled) {
    field.setEnabled2(enabled);
  }

  public void addListener(MessageListener listener) {
    field.addListener(listener);
  }
}
