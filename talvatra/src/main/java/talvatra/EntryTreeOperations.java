/*
 * Adapts revision data to a generic tree: it wraps folders, revisions and files in their node
 * types, lists each node's children, replaces a node's wrapped value, and ranks a new item against
 * existing nodes. Folders expand to subfolders then revisions, revisions to their files sorted by
 * NodeComparator2, and file nodes are leaves. Node kinds it does not know raise
 * UnexpectedStateException.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class EntryTreeOperations implements TreeContentModel {
    /**
     * Shared instance used by compareNodes; getChildren creates its own.
     */
    private static final NodeComparator2 comparator = new NodeComparator2();

    public EntryTreeOperations() {
    }

    public List getChildren(TreeNode3 node) {
        List files;
        if (node instanceof RevisionItem) {
            HistoryFolder item = ((RevisionItem) node).getRevisionGroup();
            // A folder node with no group yet has no children.
            if (item == null) {
                return Collections.emptyList();
            }
            files = new ArrayList();
            // Subfolders come before revisions, each in the order the folder returns them.
            files.addAll(item.getSubFolders());
            files.addAll(item.getRevisions());
            return files;
        } else if (node instanceof RevisionTreeNode) {
            TransactionRevision entry = ((RevisionTreeNode) node).getNode();
            // Copied before sorting so the entry's own file list keeps its order.
            files = new ArrayList(entry.getFiles());
            Collections.sort(files, new NodeComparator2());
            return new ArrayList(files);
        } else if (node instanceof NodeWrapper) {
            return Collections.emptyList();
        } else {
            throw new UnexpectedStateException();
        }
    }

    public TreeNode3 wrap(Object item) {
        if (item instanceof TransactionFile) {
            return new NodeWrapper((TransactionFile) item);
        }
        if (item instanceof TransactionRevision) {
            return new RevisionTreeNode((TransactionRevision) item);
        }
        if (item instanceof HistoryFolder) {
            return new RevisionItem((HistoryFolder) item);
        }
        throw new UnexpectedStateException();
    }

    public boolean setValue(TreeNode3 element, Object value) {
        // Each branch checks the value type with Preconditions.checkArgument before storing it,
        // and every handled kind returns true.
        if (element instanceof RevisionItem) {
            Preconditions.checkArgument(value instanceof HistoryFolder);
            ((RevisionItem) element).setRevisionGroup((HistoryFolder) value);
            return true;
        } else if (element instanceof RevisionTreeNode) {
            Preconditions.checkArgument(value instanceof TransactionRevision);
            ((RevisionTreeNode) element).setNode((TransactionRevision) value);
            return true;
        } else if (!(element instanceof NodeWrapper)) {
            throw new UnexpectedStateException();
        } else {
            Preconditions.checkArgument(value instanceof TransactionFile);
            ((NodeWrapper) element).setItem((TransactionFile) value);
            return true;
        }
    }

    /**
     * Both nodes must be EntryNode instances, or the casts throw ClassCastException.
     */
    public void insert(TreeNode3 parent, int index, TreeNode3 element) {
        ((EntryNode) parent).insertChild(index, (EntryNode) element);
    }

    public void add(TreeNode3 parent, TreeNode3 element) {
        ((EntryNode) parent).addChild((EntryNode) element);
    }

    /**
     * Folder nodes compare to folders by name and rank -1 against anything else; revision nodes
     * put higher revisions first, -1 against a NodeWrapper and 1 against other items; file nodes
     * reverse NodeComparator2 and rank 1 otherwise; text nodes always give -1.
     */
    public int compareNodes(TreeNode3 node, Object object) {
        if (node instanceof RevisionItem) {
            if (object instanceof HistoryFolder) {
                return CompareUtils.compareNullSafe((Comparable) ((RevisionItem) node).getRevisionGroup().getName(), (Comparable) ((HistoryFolder) object).getName());
            }
            return -1;
        } else if (node instanceof RevisionTreeNode) {
            if (!(object instanceof TransactionRevision)) {
                return object instanceof NodeWrapper ? -1 : 1;
            }
            TransactionRevision revision = (TransactionRevision) object;
            // Example: a node for revision 42 against an item of revision 10 negates
            // compareLongs(42, 10), so the higher revision sorts first.
            return CompareUtils.compareLongs(((RevisionTreeNode) node).getNode().getLogEntry().getRevision(), revision.getLogEntry().getRevision()) * -1;
        } else if (node instanceof NodeWrapper) {
            if (object instanceof TransactionFile) {
                return comparator.compareItems(((NodeWrapper) node).getItem(), (TransactionFile) object) * -1;
            }
            return 1;
        } else if (node instanceof TextNode) {
            return -1;
        } else {
            throw new UnexpectedStateException();
        }
    }
}
