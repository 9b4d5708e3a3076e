/*
 * Represents a directory in a tree of changed paths, holding child directories and changed files
 * in two separate lists. The factory methods only create a node; the caller then adds it to its
 * parent with addChild or addFile, as TreeBuilder does. sort orders both lists and then recurses
 * into the children, so calling it on the root orders the whole tree.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DirectoryNode extends LogNode implements TreeNode {
    private final String name;

    public static DirectoryNode createRoot(ChangeAction2 action, String name, RepositoryLocation path, RepositoryLocation previousPath, long revision, LogRevision2 log) {
        return new DirectoryNode(null, name, action, path, previousPath, revision, log);
    }

    public static DirectoryNode createChild(DirectoryNode parent, PathNode pathNode, ChangeAction2 action, RepositoryLocation path, RepositoryLocation previousPath, long revision, LogRevision2 log) {
        Preconditions.assertNotNull(pathNode);
        return new DirectoryNode(parent, pathNode.getName(), action, path, previousPath, revision, log);
    }

    /**
     * For a directory that is only an ancestor of changes: no change action, no previous path, and
     * revision -1.
     */
    public static DirectoryNode createEmptyChild(DirectoryNode parent, PathNode pathNode, RepositoryLocation path, LogRevision2 log) {
        Preconditions.assertNotNull(pathNode);
        return new DirectoryNode(parent, pathNode.getName(), null, path, null, -1L, log);
    }

    private final List children = new ArrayList();
    private final List files = new ArrayList();

    private DirectoryNode(DirectoryNode parent, String name, ChangeAction2 action, RepositoryLocation path, RepositoryLocation previousPath,
            long revision, LogRevision2 log) {
        super(parent, action, path, previousPath, revision, log);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns a read-only view, so it still reflects later addChild calls; getLeaves does the same
     * for files.
     */
    public List getChildNodes() {
        return Collections.unmodifiableList(this.children);
    }

    public List getLeaves() {
        return Collections.unmodifiableList(this.files);
    }

    public void addChild(DirectoryNode child) {
        Preconditions.assertNotNull(child);
        this.children.add(child);
    }

    public void addFile(FileNode file) {
        Preconditions.assertNotNull(file);
        this.files.add(file);
    }

    /**
     * Both lists use the same column comparator, and the recursion goes as deep as the tree.
     */
    public void sort() {
        Collections.sort(this.files, ColumnModel.getComparator());
        Collections.sort(this.children, ColumnModel.getComparator());
        for (Iterator<DirectoryNode> iterator = this.children.iterator(); iterator.hasNext();) {
            iterator.next().sort();
        }
    }
}
