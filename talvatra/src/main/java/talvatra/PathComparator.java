package talvatra;

import java.util.Comparator;

/**
 * Orders path strings with StringUtil.compare. The held rule takes no part in the comparison.
 */
class PathComparator implements Comparator {
    /** The shared instance that orders working-copy paths (RepoPath) and path strings. */
    static final PathComparator INSTANCE = new PathComparator(null);

    final PathRule rule;

    PathComparator(PathRule rule) {
        this.rule = rule;
    }

    public int compareStrings(String first, String second) {
        return StringUtil.compare(first, second);
    }

    /** Orders two working-copy paths by their local file paths. */
    public int comparePaths(RepoPath first, RepoPath second) {
        return this.compareStrings(first.getFile().getPath(), second.getFile().getPath());
    }

    public int compare(Object first, Object second) {
        return first instanceof RepoPath ? this.comparePaths((RepoPath)first, (RepoPath)second) : this.compareStrings((String)first, (String)second);
    }
}
