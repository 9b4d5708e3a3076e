/*
 * Provides the context menu of the find editor's text field; FindObjectEditor installs it through
 * TextPopupTrigger. Each call builds a new menu with undo, cut, copy, paste and select-all actions
 * bound to the owner's textField, in three groups split by separators.
 */
package talvatra;

import javax.swing.JPopupMenu;

class FindContextMenuFactory implements PopupMenuProvider {
  final FindObjectEditor owner;

  FindContextMenuFactory(final FindObjectEditor owner) {
    this.owner = owner;
  }

  // Builds the context menu of the search text field.
  public JPopupMenu getPopupMenu() {
    final PopupMenu menu = new PopupMenu("context", false);
    menu.add(EditAction.createUndoAction(owner.textField));
    menu.addSeparator();
    menu.add(EditAction.createCutAction(owner.textField));
    menu.add(EditAction.createCopyAction(owner.textField));
    menu.add(EditAction.createPasteAction(owner.textField));
    menu.addSeparator();
    menu.add(EditAction.createSelectAllAction(owner.textField));
    return menu.build().getPopupMenu();
  }


}
