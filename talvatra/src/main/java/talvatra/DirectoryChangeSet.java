package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The file watcher's change set of one directory, as ChangeSetList2 keeps them: the paths below
 * the directory (relative to it) whose status was reported changed since the set was last
 * refreshed. A set that still holds changes is not removable.
 */
final class DirectoryChangeSet {
    private final File directory;
    private final List changes = new ArrayList();

    public DirectoryChangeSet(File directory) {
        this.directory = Preconditions.checkNotNull(directory);
    }

    public File getDirectory() {
        return directory;
    }

    public boolean isRemovable() {
        return changes.isEmpty();
    }

    /**
     * The directory's status is taken afresh, so the changes collected so far are dropped.
     */
    public void refresh() {
        changes.clear();
    }

    /**
     * Records the path. Unless forced, a path that is already recorded or lies below a recorded
     * path is left out, as a change of a directory counts for what lies below it.
     */
    public void updateStatus(RepositoryPath relativePath, boolean force) {
        if (!force) {
            for (Iterator iter = changes.iterator(); iter.hasNext();) {
                if (((RepositoryPath)iter.next()).contains(relativePath)) {
                    return;
                }
            }
        }
        if (!changes.contains(relativePath)) {
            changes.add(relativePath);
        }
    }

    public String toString() {
        return directory.getPath() + " " + changes;
    }
}
