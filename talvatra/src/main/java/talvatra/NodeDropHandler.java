/*
 * Decides where tree nodes may be dropped and moves the dropped entry within the owner's entry
 * hierarchy. A node with a null item is the placeholder, and canDrop accepts it only under a
 * folder. drop detaches the entry from its current parent first. It then inserts the entry before,
 * after or into the target, for a dropIndex below, above or equal to zero, and selects it in the
 * owner.
 */
package talvatra;

import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Drop handler for the nodes in the tree.
 */
class NodeDropHandler implements DragDropHandler {

    final ProjectTree owner;

    /**
     * Creates a drop handler for the nodes in the given tree.
     *
     * @param treeComponent the node tree.
     */
    NodeDropHandler(ProjectTree treeComponent) {
        this.owner = treeComponent;
    }

    public boolean isPlaceholder(TreePath treePath) {
        final ItemNode node = (ItemNode) treePath.getLastPathComponent();
        return node.getItem() == null;
    }

    /**
     * The node at path receives the drop. A default group there at index 0 accepts only a leaf
     * from targetPath, and a node whose parent is a default group accepts nothing.
     */
    public boolean canDrop(TreePath path, TreePath targetPath, int dropIndex) {
        final TreeEntry item = ((ItemNode) path.getLastPathComponent()).getItem();
        final TreePath parent = path.getParentPath();
        Preconditions.assertNotNull(parent);
        final TreeEntry parentItem = ((ItemNode) parent.getLastPathComponent()).getItem();
        Preconditions.assertNotNull(parentItem);

        if (item == null) {
            // the placeholder node
            Preconditions.assertTrue(dropIndex == -1);
            return parentItem.asFolder() != null;
        }

        if (item.asDefaultGroup() != null && dropIndex == 0) {
            // default group dropped as first child
            return ((ItemNode) targetPath.getLastPathComponent()).getItem().asLeaf() != null;
        }

        if (parentItem.asDefaultGroup() != null) {
            return false;
        }

        return true;
    }

    public void drop(TreePath dropPath, List renderPaths, TreePath path, int dropIndex) {
        Preconditions.assertNotNull(dropPath);
        Preconditions.assertTrue(renderPaths == null);
        final ItemNode droppedNode = (ItemNode) dropPath.getLastPathComponent();
        final ItemNode targetNode = (ItemNode) path.getLastPathComponent();
        final EntryFolder group = owner.getRootGroup();

        final TreeEntry item = droppedNode.getItem();
        Preconditions.assertNotNull(item);
        // Detaching comes first, so every index below is taken from the list without the moved
        // entry. Example: moving a after c in [a, b, c] finds c at 1 after removal and inserts at
        // 2, giving [b, c, a].
        detachNode(item, group);

        final TreeEntry targetItem = targetNode.getItem();
        final EntryFolder navigator;
        final int index;
        // Only a drop at index 0 onto a default group goes into that group; every other case
        // inserts into a folder.
        if (targetItem == null || targetItem.asDefaultGroup() == null || dropIndex != 0) {
            if (dropIndex < 0) {
                // insert before the target
                if (targetItem != null) {
                    navigator = group.findParent(targetItem).asFolder();
                    index = navigator.getEntries().indexOf(targetItem);
                } else {
                    // A placeholder target appends to the end of the folder that owns it.
                    final ItemNode parentNode = (ItemNode) targetNode.getParentNode();
                    navigator = parentNode.getItem().asFolder();
                    if (navigator == null) {
                        throw new UnexpectedStateException("Parent node expected to be a group.");
                    }
                    index = navigator.getEntries().size();
                }
            } else if (dropIndex > 0) {
                // insert after the target: just compute next index
                Preconditions.assertNotNull(targetItem);
                navigator = group.findParent(targetItem).asFolder();
                index = navigator.getEntries().indexOf(targetItem) + 1;
            } else {
                // insert into the target: append at its end
                navigator = targetItem.asFolder();
                if (navigator == null) {
                    throw new UnexpectedStateException("Group expected: " + ActionNames.describe(targetItem));
                }
                index = navigator.getEntries().size();
            }
            navigator.insert(item, index);
        } else {
            // insert as first leaf of the target's default group
            final LeafEntry spec = item.asLeaf();
            // A default group takes only leaves, so the moved entry must be one.
            Preconditions.assertNotNull(spec);
            targetItem.asDefaultGroup().insert(spec, 0);
        }

        owner.selectNode(item);
    }

    /**
     * Expand and collapse switch the owner's grouped display instead of expanding tree nodes.
     */
    public void expandAll() {
        owner.setGrouped(true);
    }

    public void collapseAll() {
        owner.setGrouped(false);
    }

    /**
     * Removes the entry from whichever parent holds it: a default group, which must receive a
     * leaf, or a folder.
     */
    private void detachNode(TreeEntry item, EntryFolder group) {
        final EntryGroup nodeGroup = group.findParent(item);
        final DefaultEntryGroup defaults = nodeGroup.asDefaultGroup();
        if (defaults != null) {
            final LeafEntry spec = item.asLeaf();
            Preconditions.assertNotNull(spec);
            defaults.remove(spec);
        } else {
            final EntryFolder folder = nodeGroup.asFolder();
            Preconditions.assertNotNull(folder);
            folder.remove(item);
        }
    }
}
