/*
 * Provides two independent tools for trees. An instance keeps a Swing DefaultTreeModel's nodes in
 * step with a TreeChildrenModel. It matches existing children to the new values, removes and
 * reinserts nodes as needed, and tells the tree model of each step. The static buildTree turns one
 * log revision into a DirectoryNode tree of the changes under a root. It creates unchanged
 * ancestor directories on demand and sorts the result. The two halves share no state.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

final class TreeBuilder extends NodeSource {
    // As an instance, a builder keeps the nodes of a tree model in line with a children model.
    private final DefaultTreeModel treeModel;
    private final TreeChildrenModel childrenModel;
    private final ProjectTreeListener nodeValues;

    TreeBuilder() {
        this(null, null, null);
    }

    private TreeBuilder(DefaultTreeModel treeModel, TreeChildrenModel childrenModel, ProjectTreeListener nodeValues) {
        this.treeModel = treeModel;
        this.childrenModel = childrenModel;
        this.nodeValues = nodeValues;
    }

    /**
     * A builder for the tree model's nodes. A node stands for the value nodeValues gives for it;
     * without nodeValues, for the value the children model orders equal to it.
     */
    public static TreeBuilder build(DefaultTreeModel treeModel, TreeChildrenModel childrenModel, ProjectTreeListener nodeValues) {
        return new TreeBuilder(Preconditions.checkNotNull(treeModel), Preconditions.checkNotNull(childrenModel), nodeValues);
    }

    /**
     * Same as build.
     */
    public static TreeBuilder create(DefaultTreeModel treeModel, TreeChildrenModel childrenModel, ProjectTreeListener nodeValues) {
        return build(treeModel, childrenModel, nodeValues);
    }

    /**
     * Brings the node's children in line with the values the children model gives for it: a child
     * whose value is still there is kept (and moved to its place), the others are removed, and new
     * values get new nodes. The tree model is told of each change, so expanded nodes stay
     * expanded. With recursive set the children's children are updated too.
     *
     * @param changed when not null, receives the nodes whose value was changed
     */
    public void update(TreeNode3 node, boolean recursive, Collection changed) {
        // Example: with children [A, B] and values [B, C], kept becomes [B, null] and A is removed
        // at index 0. B is then at index 0 and is only updated, and C gets a new node inserted at
        // index 1, giving [B, C].
        final List values = childrenModel.getChildren(node);
        final List kept = new ArrayList();
        // First pass: each value claims the first untaken child that matches it, or null. kept
        // stays index-aligned with values and may hold nulls.
        for (int i = 0; i < values.size(); i++) {
            kept.add(findChild(node, values.get(i), kept));
        }

        // Removes unclaimed children from the end backwards, so the index reported for each
        // removal is still that child's current index.
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
            final TreeNode3 child = (TreeNode3) node.getChildAt(i);
            if (!kept.contains(child)) {
                node.removeNode(child);
                treeModel.nodesWereRemoved(node, new int[] {i}, new Object[] {child});
            }
        }

        // By this point every remaining child has been claimed, and positions below i already hold
        // the nodes for values 0 to i-1.
        for (int i = 0; i < values.size(); i++) {
            TreeNode3 child = (TreeNode3) kept.get(i);
            // A new value: the children model wraps it in a fresh node, which is inserted below.
            if (child == null) {
                child = childrenModel.wrap(values.get(i));
            } else {
                // Already in place: only its value is updated, and nodeChanged is sent only when
                // setValue reports a change.
                if (node.getIndex(child) == i) {
                    if (childrenModel.setValue(child, values.get(i))) {
                        treeModel.nodeChanged(child);
                        if (changed != null) {
                            changed.add(child);
                        }
                    }
                    continue;
                }
                // Out of place: the node is removed and reported, then reinserted at i below. No
                // nodeChanged is sent for it; the insertion event is its only notice.
                final int from = node.getIndex(child);
                node.removeNode(child);
                treeModel.nodesWereRemoved(node, new int[] {from}, new Object[] {child});
                if (childrenModel.setValue(child, values.get(i)) && changed != null) {
                    changed.add(child);
                }
            }
            // insertChild is used for an index inside the current list, and moveChild when i is at
            // its end.
            if (i < node.getChildCount()) {
                childrenModel.insertChild(node, i, child);
            } else {
                childrenModel.moveChild(node, child);
            }
            treeModel.nodesWereInserted(node, new int[] {i});
        }

        // Recursion starts only after this level is settled, so it visits the final children.
        if (recursive) {
            for (int i = 0; i < node.getChildCount(); i++) {
                update((TreeNode3) node.getChildAt(i), true, changed);
            }
        }
    }

    public void build(TreeNode3 node, boolean recursive, Collection changed) {
        update(node, recursive, changed);
    }

    /**
     * With nodeValues, a child matches when its node value is the very same object; without
     * nodeValues, it matches when compareIndex returns 0. Children already in taken are skipped,
     * so duplicate values get separate nodes.
     */
    private TreeNode3 findChild(TreeNode3 node, Object value, List taken) {
        for (int i = 0; i < node.getChildCount(); i++) {
            final TreeNode3 child = (TreeNode3) node.getChildAt(i);
            final boolean same = nodeValues != null ? nodeValues.getNodeValue(child) == value
                : childrenModel.compareIndex(child, value) == 0;
            if (same && !taken.contains(child)) {
                return child;
            }
        }
        return null;
    }

    /**
     * indexByPath drops changes that are not under root, and the loop below skips those outside
     * filterRoot. The method returns null when no node was made for the root path. The final sort
     * makes the output order independent of the map's iteration order.
     */
    public static DirectoryNode buildTree(LogRevision2 log, RepositoryLocation root, RepositoryLocation filterRoot, LabelProvider2 labels) {
        List changes = log.getChanges();
        CopySourceResolver copies = new CopySourceResolver(log);
        BiDirectionalMap paths = indexByPath(changes, root);
        Map<PathNode, DirectoryNode> map = new HashMap();
        Iterator iterator = paths.values().iterator();
        while (iterator.hasNext()) {
            ChangedPath changedPath = (ChangedPath) iterator.next();
            PathNode pathNode = (PathNode) paths.getKeyForValue(changedPath);
            Preconditions.assertNotNull(pathNode);
            if (!filterRoot.contains(changedPath.getPath()))
                continue;
            // Directories, and the root path itself, become directory nodes even with no file
            // below them.
            if (changedPath.getNodeKind() == NodeType.DIRECTORY || pathNode.isRoot()) {
                getOrCreateNode(map, pathNode, paths, root, copies, labels, log);
                continue;
            }
            // A file goes under its parent directory's node, which is created together with any
            // missing ancestors.
            DirectoryNode parent = getOrCreateNode(map, pathNode.getParent(), paths, root, copies, labels, log);
            // The file node's previous path and revision come from the copy resolver for the
            // file's own path.
            FileNode fileNode = FileNode.create(parent, PathNode.create(pathNode.getParent(), pathNode.getName()), changedPath
              .getAction(), changedPath.getPath(), copies.getCopyFromPath(changedPath.getPath()), copies.getCopyFromRevision(changedPath.getPath()), log);
            parent.addFile(fileNode);
        }
        DirectoryNode result = map.get(PathNode.ROOT);
        if (result == null)
            return null;
        result.sort();
        return result;
    }

    /**
     * Memoized in nodes, so each path gets one node and addChild runs once per directory. Parents
     * are created first by recursion, which stops at the root path.
     */
    private static DirectoryNode getOrCreateNode(Map<PathNode, DirectoryNode> nodes, PathNode path, Map<PathNode, ChangedPath> changedPaths, RepositoryLocation root, CopySourceResolver copies, LabelProvider2 labels, LogRevision2 log) {
        DirectoryNode dirNode = nodes.get(path);
        if (dirNode != null)
            return dirNode;
        ChangedPath changedPath = changedPaths.get(path);
        // An ancestor with no change of its own takes its location from root resolved with the
        // relative path.
        RepositoryLocation location = (changedPath != null) ? changedPath.getPath() : root.resolve(path);
        RepositoryLocation sourcePath = copies.getCopyFromPath(location);
        long sourceRevision = copies.getCopyFromRevision(location);
        if (path.isRoot()) {
            // The root's name is its full location as formatted by PathFormatter2.
            dirNode = DirectoryNode.createRoot((changedPath != null) ? changedPath.getAction() : null, PathFormatter2.INSTANCE.format(location), location, sourcePath, sourceRevision, log);
            nodes.put(path, dirNode);
            return dirNode;
        }
        DirectoryNode parentNode = getOrCreateNode(nodes, path.getParent(), changedPaths, root, copies, labels, log);
        if (changedPath != null) {
            dirNode = DirectoryNode.createChild(parentNode, path, changedPath.getAction(), changedPath.getPath(), sourcePath, sourceRevision, log);
        } else {
            // No change at this directory: it becomes an empty child with no action and no copy
            // source.
            dirNode = DirectoryNode.createEmptyChild(parentNode, path, root
              .resolve(path), log);
        }
        nodes.put(path, dirNode);
        parentNode.addChild(dirNode);
        return dirNode;
    }

    /**
     * Keys each change by its path relative to prefix. Changes for which relativeTo gives null are
     * skipped and never reach the tree.
     */
    private static BiDirectionalMap indexByPath(List changes, RepositoryLocation prefix) {
        BiDirectionalMap result = new BiDirectionalMap();
        Iterator iterator = changes.iterator();
        while (iterator.hasNext()) {
            ChangedPath path = (ChangedPath) iterator.next();
            PathNode node = path.getPath().relativeTo(prefix);
            if (node == null)
                continue;
            result.put(node, path);
        }
        return result;
    }
}
