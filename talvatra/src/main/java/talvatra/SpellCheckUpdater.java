/*
 * Schedules a recheck of the editor through UpdateScheduler whenever text is inserted or removed
 * or the caret moves; doUpdate performs the recheck.
 */
package talvatra;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

public class SpellCheckUpdater extends UpdateScheduler implements CaretListener, DocumentListener {

  public static void install(SpellCheckingEditor editor) {
    ((StyledDocument) editor.getPane().getDocument()).addDocumentListener(new SpellCheckUpdater(editor, editor.getPane()));
  }

  private final SpellCheckingEditor editor;

  private SpellCheckUpdater(SpellCheckingEditor editor, JTextComponent component) {
    super(200, true);
    this.editor = editor;
    // The caret listener is registered here, and install adds the document listener.
    component.addCaretListener(this);
  }

  @Override
  protected void doUpdate() {
    editor.recheck();
  }

  public void insertUpdate(DocumentEvent e) {
    scheduleUpdate();
  }

  public void removeUpdate(DocumentEvent e) {
    scheduleUpdate();
  }

  /**
   * Attribute changes are ignored. recheck itself sets character attributes, so reacting here
   * would schedule another check after every check.
   */
  public void changedUpdate(DocumentEvent e) {
  }

  public void caretUpdate(CaretEvent e) {
    scheduleUpdate();
  }
}
