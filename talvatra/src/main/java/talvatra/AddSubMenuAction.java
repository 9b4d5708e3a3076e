/*
 * Prompts for a submenu name and, unless the dialog is cancelled, inserts a new submenu through
 * the editor's tree model at the current tree selection.
 */
package talvatra;

import javax.swing.tree.TreePath;

class AddSubMenuAction extends Action2 {
    final MenuTreeEditor owner;

    AddSubMenuAction(MenuTreeEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        final String menuName = SubMenuNameDialog.prompt(owner.rootNode);
        // Null means the dialog was cancelled, so nothing is inserted.
        if (menuName == null) {
            return;
        }

        // With no tree selection the path is null, and the model then inserts before the root
        // menu's placeholder row.
        owner.actionTreeModel.insertSubMenu(menuName, owner.menuTree.getSelectionPath(), owner.menuTree);
    }
}
