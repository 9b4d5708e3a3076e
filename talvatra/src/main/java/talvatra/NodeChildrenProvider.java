/*
 * Supplies the children of tree nodes built over an entry hierarchy, in one of two shapes. In
 * insertion mode, folders and default groups appear as they are, and PLACEHOLDER values become
 * nodes with a null item. Otherwise each folder's default group is replaced by its leaves, and
 * folders with no leaf beneath them are dropped. compareIndex orders two entries by their position
 * in a common parent.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Provider for the children of the tree's group nodes.
 */
final class NodeChildrenProvider implements TreeChildrenModel {

    /**
     * The root group of the node tree.
     */
    private final EntryFolder rootGroup;

    /**
     * Determines whether the groups are listed as they are (instead of flattened).
     */
    private final boolean insertionMode;

    /**
     * Determines whether an extra child placeholder must be appended at end.
     */
    private final boolean includePlaceholder;

    /**
     * Placeholder used for special tree node.
     */
    public static final Object PLACEHOLDER = new Object();

    /**
     * Creates a provider for the given group hierarchy.
     *
     * @param rootGroup         the group hierarchy.
     * @param insertionMode     if groups are listed as they are or flattened.
     * @param includePlaceholder if the returned list should include the placeholder node.
     */
    public NodeChildrenProvider(EntryFolder rootGroup, boolean insertionMode, boolean includePlaceholder) {
        this.rootGroup = rootGroup;
        this.insertionMode = insertionMode;
        this.includePlaceholder = includePlaceholder;
    }

    public List getChildren(TreeNode3 parent) {
        final TreeEntry item = ((ItemNode) parent).getItem();
        // A null item marks the placeholder node, which never has children.
        if (item == null) {
            return Collections.emptyList();
        }

        List children = Collections.emptyList();
        if (insertionMode) {
            final EntryFolder group = item.asFolder();
            if (group != null) {
                // The entries are copied so that appending PLACEHOLDER leaves the folder's own
                // list unchanged.
                if (includePlaceholder) {
                    children = new ArrayList(group.getEntries());
                    children.add(PLACEHOLDER);
                } else {
                    children = group.getEntries();
                }
            } else {
                final DefaultEntryGroup defaults = item.asDefaultGroup();
                if (defaults != null) {
                    children = defaults.getLeaves();
                    // An empty default group gets a lone placeholder child only when the flag is
                    // off; with the flag on, it gets none.
                    if (children.size() <= 0 && !includePlaceholder) {
                        // return at least the placeholder
                        children = Collections.singletonList(PLACEHOLDER);
                    }
                }
            }
        } else {
            // Flattened mode expands folders only; leaves and default groups get no children.
            final EntryFolder group = item.asFolder();
            if (group != null) {
                final ArrayList nodes = new ArrayList(group.getEntries());
                flattenDefaults(nodes);
                children = nodes;
            }
        }
        return children;
    }


    /**
     * PLACEHOLDER becomes a node with a null item, the form that getChildren and the drop handler
     * treat as the placeholder.
     */
    public TreeNode3 wrap(Object value) {
        if (value == PLACEHOLDER) {
            return new ItemNode(null);
        }
        return new ItemNode((TreeEntry) value);
    }

    /**
     * Rebinds an existing node in place and reports success in every case.
     */
    public boolean setValue(TreeNode3 next, Object value) {
        final ItemNode node = (ItemNode) next;
        if (value == PLACEHOLDER) {
            node.setItem(null);
            return true;
        }
        node.setItem((TreeEntry) value);
        return true;
    }

    public void insertChild(TreeNode3 parent, int index, TreeNode3 child) {
        ((ItemNode) parent).insertChild(index, (ItemNode) child);
    }

    public void moveChild(TreeNode3 parent, TreeNode3 child) {
        ((ItemNode) parent).addChild((ItemNode) child);
    }

    public int compareIndex(TreeNode3 parent, Object replacement) {
        // Non-entry values such as PLACEHOLDER have no position and compare as equal.
        if (!(replacement instanceof TreeEntry)) {
            return 0;
        }

        Preconditions.assertTrue(insertionMode);
        final TreeEntry original = ((ItemNode) parent).getItem();
        final EntryGroup origin = rootGroup.findParent(original);
        final EntryGroup dest = rootGroup.findParent((TreeEntry) replacement);
        // Entries under different parents, or not found in the root tree, are left unordered.
        if (origin != dest || origin == null) {
            return 0;
        }

        Preconditions.assertTrue(origin == dest);
        final List list;
        // A default group is ordered by its leaves, a folder by its entries.
        if (origin.asDefaultGroup() != null) {
            list = origin.asDefaultGroup().getLeaves();
        } else {
            list = origin.getEntries();
        }

        // Example: with [a, b, c], node item a and replacement c, positions 0 and 2 are compared;
        // an entry absent from the list gives -1.
        final int from = list.indexOf(original);
        final int to = list.indexOf(replacement);
        return CompareUtils.compareInts(from, to);
    }

    /**
     * Receives a copy of a folder's entries. Example: [f, D(x, y), g], with nothing beneath f,
     * becomes [x, y, g]. Empty folder subtrees are removed during the scan, and then the single
     * default group is replaced by its leaves at its own position.
     */
    private void flattenDefaults(List children) {
        // flatten default nodes in the list of nodes
        DefaultEntryGroup defaults = null;
        for (Iterator it = children.iterator(); it.hasNext();) {
            final TreeEntry item = (TreeEntry) it.next();
            if (item.asDefaultGroup() != null) {
                Preconditions.assertTrue(defaults == null, "there must not be 2 default insertion locations");
                defaults = item.asDefaultGroup();
            } else {
                final EntryFolder group = item.asFolder();
                if (group != null && isEmptyTree(group)) {
                    it.remove();
                }
            }
        }

        if (defaults != null) {
            // Looked up after the scan, so the position already reflects the removed folders.
            final int index = children.indexOf(defaults);
            Preconditions.assertTrue(index >= 0);
            children.remove(defaults);
            children.addAll(index, defaults.getLeaves());
        }
    }

    /**
     * True when no leaf lies anywhere below: [] and [F[]] are empty, but any entry at any depth
     * that is neither a folder nor a default group makes the tree non-empty.
     */
    private boolean isEmptyTree(EntryGroup node) {
        for (Iterator it = node.getEntries().iterator(); it.hasNext();) {
            final TreeEntry item = (TreeEntry) it.next();
            EntryGroup group = groupOf(item);
            if (group != null) {
                if (!isEmptyTree(group)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    private EntryGroup groupOf(TreeEntry item) {
        EntryGroup group = item.asFolder();
        if (group == null) {
            // maybe a default group?
            group = item.asDefaultGroup();
        }
        return group;
    }
}
