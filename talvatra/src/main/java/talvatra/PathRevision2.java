/*
 * Pairs a RepoPath with a RepositoryLocation; DiffAction uses the RepoPath's location as the
 * rollback target for a log entry.
 */
package talvatra;

public class PathRevision2 {
    private final RepoPath location;
    private final RepositoryLocation revision;

    public PathRevision2(RepoPath location, RepositoryLocation revision) {
        this.location = location;
        this.revision = revision;
    }

    public RepoPath getLocation() {
        return this.location;
    }

    public RepositoryLocation getRevision() {
        return this.revision;
    }
}
