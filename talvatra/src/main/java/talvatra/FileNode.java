/*
 * A leaf for one changed file in the change tree, named after its PathNode. LogNode keeps its
 * path, parent, action, previous path and revision.
 */
package talvatra;

public final class FileNode extends LogNode implements NamedLeaf {
    private final PathNode entry;

    /**
     * path and pathNode must be non-null. The node is not added to parent here, so the caller must
     * call addFile.
     */
    public static FileNode create(DirectoryNode parent, PathNode pathNode, ChangeAction2 action, RepositoryLocation path,
            RepositoryLocation previousPath, long revision, LogRevision2 log) {
        Preconditions.assertNotNull(path);
        Preconditions.assertNotNull(pathNode);
        return new FileNode(parent, action, path, pathNode, previousPath, revision, log);
    }

    private FileNode(DirectoryNode parent, ChangeAction2 action, RepositoryLocation path, PathNode entry, RepositoryLocation previousPath,
            long revision, LogRevision2 log) {
        super(parent, action, path, previousPath, revision, log);
        this.entry = entry;
    }

    public String getName() {
        return this.entry.getName();
    }
}
