/*
 * Inserts a separator into the editor's menu tree at the current selection, or at the root's
 * placeholder row when nothing is selected.
 */
package talvatra;

import javax.swing.tree.TreePath;

class AddSeparatorAction extends Action2 {
    final MenuTreeEditor owner;

    AddSeparatorAction(MenuTreeEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        final TreePath selectionPath = owner.menuTree.getSelectionPath();
        owner.actionTreeModel.insertSeparator(false, selectionPath, owner.menuTree);
    }
}
