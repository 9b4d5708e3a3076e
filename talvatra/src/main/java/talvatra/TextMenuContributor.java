package talvatra;

import javax.swing.text.JTextComponent;

/**
 * Fills the editor's popup menu. An editable editor gets undo, redo, a separator, cut, copy, paste
 * and delete, and a read-only one gets only copy. The x and y are not used.
 */
class TextMenuContributor implements MenuContributor {
    final TextEditor textArea;

    TextMenuContributor(TextEditor textArea) {
        this.textArea = textArea;
    }

    public void populate(PopupMenu menu, int x, int y) {
        boolean editable = textArea.isEditable();
        if (editable) {
            menu.add(TextMenuActions.createUndoAction(textArea));
            menu.add(TextMenuActions.createRedoAction(textArea));
            menu.addSeparator();
            menu.add(TextMenuActions.createCutAction((JTextComponent) textArea));
        }
        // Copy goes between the two editable groups, so the editable order is undo, redo,
        // separator, cut, copy, paste, delete.
        menu.add(TextMenuActions.createCopyAction((JTextComponent) textArea));
        if (editable) {
            menu.add(TextMenuActions.createPasteAction(textArea));
            menu.add(TextMenuActions.createDeleteAction(textArea));
        }
    }
}
