/*
 * Immutable value pairing a repository path with three flags: directory, hidden and external.
 */
package talvatra;

public final class ScanItem {

    private final RepoPath path;

    private final boolean directory;

    private final boolean hidden;

    private final boolean external;

    public ScanItem(RepoPath path, boolean directory, boolean hidden, boolean external) {
        this.path = path;
        this.directory = directory;
        this.hidden = hidden;
        this.external = external;
    }

    public RepoPath getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isExternal() {
        return external;
    }

    @Override
    public String toString() {
        // Prints the path followed by the flags in constructor order, for example the path then
        // "(true,false,false)" for a directory that is neither hidden nor external.
        return path + "(" + directory + "," + hidden + "," + external + ")";
    }
}
