/*
 * Adds the search list's current text to the patterns of its find history. The action is enabled
 * only while text and history both exist and the pattern is not stored yet. It refreshes its state
 * on every value change of the list, through EditorChangeListener.
 */
package talvatra;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

final class AddSearchTermAction extends Action2 {
  /**
   * The keystroke is the numeric keypad plus key combined with the platform shortcut modifier.
   */
  public static final KeyStroke addKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, Keys.SHORTCUT_MODIFIER);

  private final SearchableList editor;

  public AddSearchTermAction(final SearchableList editor, final FindObjectEditor find) {
    this.editor = editor;

    setTitle(Messages2.getAddSearchTermTitle());
    setDescription(Messages2.getAddSearchTermDescription());
    setKeyStroke(addKeyStroke);

    // The list's value listeners hear every change of the find editor, which takes one listener only (the list's).
    editor.addValueListener(new EditorChangeListener(this));

    refreshState();
  }

  @Override
  public void performAction() {
    final FindConfiguration history = editor.getHistory();
    final String text = editor.getText();

    // Without a history or any text there is nothing to store, so the action does nothing.
    if (history == null || text == null) {
      return;
    }

    history.addPattern(text);

    editor.updateState();
  }

  @Override
  protected boolean isActionEnabled() {
    if (!super.isActionEnabled()) {
      return false;
    }

    final String text = editor.getText();
    final FindConfiguration history = editor.getHistory();

    // The contains check keeps duplicates out: with "foo" already among the patterns, the action
    // stays disabled while the text is "foo".
    return text != null && history != null && !history.getPatterns().contains(text);
  }
}
