/*
 * Holds an immutable pair of a non-null repository path and an exists flag, as returned by
 * MergeRelations.findMergeSource. toString gives, for example, "path (exists=true)".
 */
package talvatra;

public class ExistencePath {

    private final RepositoryPath path;

    private final boolean exists;

    public ExistencePath(RepositoryPath targetPath, boolean exists) {
        this.path = (RepositoryPath) MergeCheckException.requireNotNull(targetPath);
        this.exists = exists;
    }

    @Override
    public String toString() {
        return path + " (exists=" + exists + ")";
    }

    public RepositoryPath getPath() {
        return path;
    }

    public boolean exists() {
        return exists;
    }

}
