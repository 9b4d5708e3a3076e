/*
 * A table row action that moves the single selected available action into the menu tree at the
 * tree's selection, then removes it from the available list.
 */
package talvatra;

import javax.swing.tree.TreePath;

class RemoveEntryAction extends TableRowAction {
    final MenuTreeEditor owner;

    RemoveEntryAction(MenuTreeEditor owner, TableSelection selection) {
        super(selection);
        this.owner = owner;
    }

    protected boolean canRemove(TableSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Enabled only when exactly one row is selected.
        return selection.isSingleSelection();
    }

    protected void removeNode(TableSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final NamedAction2 entry = (NamedAction2) selection.getSelectedItem();
        final TreePath selectionPath = owner.menuTree.getSelectionPath();

        // The action is inserted in place of the selected tree row, which shifts down one, or at
        // the root's placeholder row when nothing in the tree is selected.
        owner.actionTreeModel.insertAction(entry.getAction(), selectionPath, owner.menuTree);
        owner.availableTree.getItems().remove(entry);
    }

    @Override
    protected void doRemove(Condition condition) {
        removeNode((TableSelection) condition);
    }

    @Override
    protected boolean canRemove(Condition condition) {
        return canRemove((TableSelection) condition);
    }
}
