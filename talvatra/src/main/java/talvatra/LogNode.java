/*
 * Shared state of the directory and file nodes in the change tree, which the compare actions can
 * also use as a LogEntry. Path and log are required. The parent is null for a root node, and the
 * action, previous path and revision may be absent.
 */
package talvatra;

public abstract class LogNode implements NamedNode, LogEntry {
    private final DirectoryNode parent;
    private final ChangeAction2 sourceRef;
    private final RepositoryLocation path;
    private final RepositoryLocation previousPath;
    /**
     * Kept apart from the log's revision: TreeBuilder passes the copy-from revision here, and
     * empty directories get -1.
     */
    private final long revision;
    private final LogRevision2 log;

    protected LogNode(DirectoryNode parent, ChangeAction2 sourceRef, RepositoryLocation path,
            RepositoryLocation previousPath, long revision, LogRevision2 log) {
        this.parent = parent;
        this.sourceRef = sourceRef;
        this.path = Preconditions.assertNotNull(path);
        this.previousPath = previousPath;
        this.revision = revision;
        this.log = Preconditions.assertNotNull(log);
    }

    public final DirectoryNode getParentDirectory() {
        return this.parent;
    }

    public final RepositoryLocation getPath() {
        return this.path;
    }

    public final LogRevision2 getLog() {
        return this.log;
    }

    @Override
    public final String toString() {
        // Shows the log's revision, not the revision field.
        return this.log.getRevision() + ", " + this.path.getDisplayString();
    }

    public final ChangeAction2 getSourceRef() {
        return this.sourceRef;
    }

    public final RepositoryLocation getPreviousPath() {
        return this.previousPath;
    }

    public final long getRevision() {
        return this.revision;
    }

    public Object getParent() {
        return getParentDirectory();
    }
}
