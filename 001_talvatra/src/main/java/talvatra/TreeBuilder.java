package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class TreeBuilder extends NodeSource {
    /**
     * Builds the change tree of one log revision under root, keeping only changes inside
     * filterRoot. Returns null when nothing passed the filter, because any kept change creates the
     * root node.
     */
    public static DirectoryNode buildTree(LogRevision2 log, RepositoryLocation root, RepositoryLocation filterRoot, LabelProvider2 labels) {
        List changes = log.getChanges();
        CopySourceResolver copies = new CopySourceResolver(log);
        // Changes outside root are dropped while indexing.
        BiDirectionalMap paths = indexByPath(changes, root);
        Map<PathNode, DirectoryNode> map = new HashMap();
        Iterator iterator = paths.values().iterator();
        while (iterator.hasNext()) {
            ChangedPath changedPath = (ChangedPath) iterator.next();
            PathNode pathNode = (PathNode) paths.getKeyForValue(changedPath);
            Preconditions.assertNotNull(pathNode);
            if (!filterRoot.contains(changedPath.getPath()))
                continue;
            // Directories and the root entry get directory nodes even when they have no files. A
            // file is attached to its parent's node, which is created on demand.
            if (changedPath.getNodeKind() == NodeType.DIRECTORY || pathNode.isRoot()) {
                getOrCreateNode(map, pathNode, paths, root, copies, labels, log);
                continue;
            }
            DirectoryNode parent = getOrCreateNode(map, pathNode.getParent(), paths, root, copies, labels, log);
            FileNode fileNode = FileNode.create(parent, PathNode.create(pathNode.getParent(), pathNode.getName()), changedPath
              .getAction(), changedPath.getPath(), copies.getCopyFromPath(changedPath.getPath()), copies.getCopyFromRevision(changedPath.getPath()), log);
            parent.addFile(fileNode);
        }
        DirectoryNode result = (DirectoryNode) map.get(PathNode.ROOT);
        if (result == null)
            return null;
        // Sorting happens once, after all nodes are added, and recurses through the whole tree.
        result.sort();
        return result;
    }

    /**
     * Each path gets exactly one node. Parents are created first, recursively up to the root, so
     * every node is attached. A directory with no change of its own becomes an empty node without
     * action or copy source.
     */
    private static DirectoryNode getOrCreateNode(Map<PathNode, DirectoryNode> nodes, PathNode path, Map<PathNode, ChangedPath> changedPaths, RepositoryLocation root, CopySourceResolver copies, LabelProvider2 labels, LogRevision2 log) {
        DirectoryNode dirNode = (DirectoryNode) nodes.get(path);
        if (dirNode != null)
            return dirNode;
        ChangedPath changedPath = (ChangedPath) changedPaths.get(path);
        // Uses the changed path when the directory itself changed, otherwise the path resolved
        // from root.
        RepositoryLocation location = (changedPath != null) ? changedPath.getPath() : root.resolve(path);
        RepositoryLocation sourcePath = copies.getCopyFromPath(location);
        long sourceRevision = copies.getCopyFromRevision(location);
        if (path.isRoot()) {
            dirNode = DirectoryNode.createRoot((changedPath != null) ? changedPath.getAction() : null, PathFormatter2.INSTANCE.format(location), location, sourcePath, sourceRevision, log);
            nodes.put(path, dirNode);
            return dirNode;
        }
        DirectoryNode parentNode = getOrCreateNode(nodes, path.getParent(), changedPaths, root, copies, labels, log);
        if (changedPath != null) {
            dirNode = DirectoryNode.createChild(parentNode, path, changedPath.getAction(), changedPath.getPath(), sourcePath, sourceRevision, log);
        } else {
            dirNode = DirectoryNode.createEmptyChild(parentNode, path, root
              .resolve(path), log);
        }
        nodes.put(path, dirNode);
        parentNode.addChild(dirNode);
        return dirNode;
    }

    /**
     * Paths whose relativeTo(prefix) is null, meaning they lie outside prefix, are skipped.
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
