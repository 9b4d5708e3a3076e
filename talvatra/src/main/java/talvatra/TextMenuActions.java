/*
 * Makes the popup-menu actions for text components: undo and redo on a TextEditor's document edit
 * history, and cut, copy, paste and delete on any JTextComponent's selection. Each action's
 * canExecute reports whether it can act: undo, redo, cut, paste and delete need an editable
 * component, and cut, copy and delete also need a non-empty selection.
 */
package talvatra;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * The actions of a text editor's popup menu: undo and redo through its document's edit history,
 * and cut, copy, paste and delete of the selection. Each is enabled only while it can act.
 */
final class TextMenuActions {
    private TextMenuActions() {
    }

    public static Action2 createUndoAction(final TextEditor editor) {
        return new Action2("Undo") {
            protected boolean canExecute() {
                return editor.isEditable() && history(editor).canUndo();
            }

            public void execute() {
                history(editor).undo();
            }
        };
    }

    public static Action2 createRedoAction(final TextEditor editor) {
        return new Action2("Redo") {
            protected boolean canExecute() {
                return editor.isEditable() && history(editor).canRedo();
            }

            public void execute() {
                history(editor).redo();
            }
        };
    }

    public static Action2 createCutAction(final JTextComponent component) {
        return new Action2("Cut") {
            protected boolean canExecute() {
                return component.isEditable() && hasSelection(component);
            }

            public void execute() {
                component.cut();
            }
        };
    }

    public static Action2 createCopyAction(final JTextComponent component) {
        return new Action2("Copy") {
            protected boolean canExecute() {
                // Copy does not require editability, so a read-only editor still allows copying
                // its selection.
                return hasSelection(component);
            }

            public void execute() {
                component.copy();
            }
        };
    }

    public static Action2 createPasteAction(final JTextComponent component) {
        return new Action2("Paste") {
            protected boolean canExecute() {
                return component.isEditable();
            }

            public void execute() {
                component.paste();
            }
        };
    }

    public static Action2 createDeleteAction(final JTextComponent component) {
        return new Action2("Delete") {
            protected boolean canExecute() {
                return component.isEditable() && hasSelection(component);
            }

            public void execute() {
                // Replacing the selection with an empty string removes it without touching the
                // clipboard, unlike cut.
                component.replaceSelection("");
            }
        };
    }

    /**
     * Looked up on each check and run, not captured once, so after setDocument the actions work on
     * the new document's history.
     */
    private static UndoManager history(TextEditor editor) {
        return editor.getEditorDocument().getEditHistory();
    }

    /**
     * Equal ends mean a bare caret (5 and 5); a range such as 3 to 7 counts as a selection.
     */
    private static boolean hasSelection(JTextComponent component) {
        return component.getSelectionStart() != component.getSelectionEnd();
    }
}
