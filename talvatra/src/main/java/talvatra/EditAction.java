/*
 * Edit-menu actions for a JTextComponent whose availability is fixed when each action is built.
 * Undo needs the component's UndoSupport to hold edits, cut and copy need a selection, paste needs
 * text on the clipboard, and select all needs a non-empty document. Performing an action looks up
 * the Swing action under the given key in the component's ActionMap and fires it, beeping when no
 * action is bound.
 */
package talvatra;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

public final class EditAction extends Action2 {
  private final String actionKey;

  private final JTextComponent component;

  private final boolean available;

  public static Action2 createUndoAction(JTextComponent component) {
    UndoSupport undoSupport = UndoSupport.forComponent(component);
    boolean canUndo = undoSupport != null && undoSupport.canUndo();
    return new EditAction(canUndo, "Undo", "Undo", component);
  }

  public static Action2 createCutAction(JTextComponent component) {
    Caret caret = component.getCaret();
    // Dot and mark differ only when text is selected.
    boolean hasSelection = caret.getDot() != caret.getMark();
    return new EditAction(hasSelection, "Cut", "cut-to-clipboard", component);
  }

  public static Action2 createCopyAction(JTextComponent component) {
    Caret caret = component.getCaret();
    boolean hasSelection = caret.getDot() != caret.getMark();
    return new EditAction(hasSelection, "Copy", "copy-to-clipboard", component);
  }

  public static Action2 createPasteAction(JTextComponent component) {
    Transferable content = UiUtils.getClipboardContents(component);
    // A null clipboard result counts as no text.
    boolean isText = content != null && content.isDataFlavorSupported(DataFlavor.stringFlavor);
    return new EditAction(isText, "Paste", "paste-from-clipboard", component);
  }

  public static Action2 createSelectAllAction(JTextComponent component) {
    boolean enabled = component.getDocument().getLength() > 0;
    return new EditAction(enabled, "Select All", "select-all", component);
  }

  public EditAction(boolean available, String name, String actionKey, JTextComponent component) {
    this.available = available;
    setName(name);
    this.actionKey = (String) Preconditions.checkNotNull((Object) actionKey);
    this.component = Preconditions.checkNotNull(component);
    // Runs after all fields are set, because isAvailable reads available.
    updateState();
  }

  @Override
  protected boolean isAvailable() {
    // Both the inherited checks and the flag set at creation must hold.
    return super.isAvailable() && available;
  }

  @Override
  public void performAction() {
    Action swingAction = component.getActionMap().get(actionKey);
    if (swingAction == null) {
      Toolkit.getDefaultToolkit().beep();
      return;
    }

    swingAction.actionPerformed(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, ""));
  }
}
