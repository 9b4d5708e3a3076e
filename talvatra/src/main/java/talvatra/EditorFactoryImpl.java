package talvatra;

import java.awt.EventQueue;

import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Creates the message editors: an editor pane whose words are checked, as they are typed, with the
 * spell checker the application has configured at that moment.
 */
final class EditorFactoryImpl implements EditorFactory {
  private static final String MESSAGE_LABEL = "Message";

  public static EditorFactory create(SpellCheckProvider provider) {
    return new EditorFactoryImpl(provider);
  }

  private final SpellCheckProvider provider;

  private EditorFactoryImpl(SpellCheckProvider provider) {
    this.provider = Preconditions.checkNotNull(provider);
  }

  public TextFieldBase createEditor(boolean withHistory, ValueSource parent) {
    return createEditorWithText(LabelFactory.withColon(MESSAGE_LABEL), withHistory, parent);
  }

  /**
   * No earlier messages are kept by the program, so withHistory offers none.
   */
  public TextFieldBase createEditorWithText(String label, boolean withHistory, ValueSource parent) {
    final JTextPane pane = new JTextPane();
    final SpellCheckingEditor editor = new SpellCheckingEditor(provider, pane, parent);
    // The check runs after the edit, because a document must not change inside its own
    // notification.
    final Runnable recheck = new RecheckTask(editor);
    pane.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        EventQueue.invokeLater(recheck);
      }

      public void removeUpdate(DocumentEvent e) {
        EventQueue.invokeLater(recheck);
      }

      public void changedUpdate(DocumentEvent e) {
      }
    });
    return new EditorPaneField(label, pane);
  }
}
