/*
 * Orders RepoPath keys for the rename map. Paths are compared first by root repository path, then
 * by name ignoring case. Names that differ only in case compare as equal only when both point to
 * the same canonical file; otherwise the exact names decide.
 */
package talvatra;

import java.util.Comparator;

class PathComparator3 implements Comparator {

    final RenameTracker owner;

    PathComparator3(final RenameTracker owner) {
        this.owner = owner;
    }

    public int comparePaths(final RepoPath p1, final RepoPath p2) {
        int result = CompareUtils.compareNullSafe(p1.getRootPath(true).getRepositoryPath().getPathString(),
                          p2.getRootPath(true).getRepositoryPath().getPathString());
        if (result != 0) {
            return result;
        }

        result = CompareUtils.compareNullSafe(p1.getName().toLowerCase(), p2.getName().toLowerCase());
        if (result != 0) {
            return result;
        }

        // For example, "Readme.txt" and "README.txt" in the same folder compare as 0 when they
        // resolve to one canonical file, and by their exact spelling when they do not.
        if (!FileUtil2.isSameCanonical(p1.getFile(), p2.getFile())) {
            return CompareUtils.compareNullSafe(p1.getName(), p2.getName());
        }

        return 0;
    }

    /**
     * Casts both arguments to RepoPath, so any other type throws ClassCastException.
     */
    public int compare(final Object o1, final Object o2) {
        return comparePaths((RepoPath) o1, (RepoPath) o2);
    }
}
