package talvatra;

/**
 * Equality covers the path, both locations and the key; the status lookup plays no part.
 */
public class CommitTarget
{
    private final RepositoryLocation left;
    private final RepositoryLocation right;
    private final String lookupKey;
    private final RepoPath path;
    private final StatusEntryFactory lookup;

    public CommitTarget(RepoPath path, RepositoryLocation left, RepositoryLocation right, String lookupKey, StatusEntryFactory lookup) {
        this.path = path;
        this.lookup = lookup;
        // Both locations are required non-null, while path and key may be null as far as equals is
        // concerned.
        this.left = Preconditions.checkNotNull(left);
        this.right = Preconditions.checkNotNull(right);
        this.lookupKey = lookupKey;
    }

    /**
     * Hashing on the path alone stays consistent with equals, since equal targets share a path.
     */
    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Only the exact same class can be equal, so a subclass instance never matches.
        if(o != null && o.getClass() == getClass()) {
            return CompareUtils.equalsNullSafe(path, ((CommitTarget) o).path) && CompareUtils.equalsNullSafe(left, ((CommitTarget) o).left) && CompareUtils.equalsNullSafe(right, ((CommitTarget) o).right) && CompareUtils.equalsNullSafe((Object) lookupKey, (Object) ((CommitTarget) o).lookupKey);
        }
        return false;
    }

    public RepoPath getPath() {
        return path;
    }

    public RepositoryLocation getLeft() {
        return left;
    }

    public RepositoryLocation getRight() {
        return right;
    }

    public String getKey() {
        return lookupKey;
    }

    /** The working-copy root the commit runs from. */
    public RepoPath getRoot() {
        return path;
    }

    /** The URL of the commit root (the left location). */
    public RepositoryLocation getCommitRootUrl() {
        return left;
    }

    /** The URL the packet's remembered message belongs to: the commit root's. */
    public RepositoryLocation getLocation() {
        return getCommitRootUrl();
    }

    /** The URL of the repository root (the right location). */
    public RepositoryLocation getRepositoryRootUrl() {
        return right;
    }
}
