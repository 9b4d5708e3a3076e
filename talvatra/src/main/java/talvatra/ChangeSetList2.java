/*
 * Keeps a list of DirectoryChangeSet objects and maps a file back to the change set or sets
 * covering it, by relativizing the file against each set's directory. Every public method
 * synchronizes on the list object. ensureChangeSet and updateStatus both find their target through
 * findChangeSets. The list is re-sorted with ChangeSetComparator after each insertion, so
 * iteration and the first-match lookup follow that order.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class ChangeSetList2 implements Iterable {
    private static final Logger2 LOG = LoggerFactory2.getLogger("sc.filewatcher.changeset");

    private final List changeSets = new ArrayList();

    public ChangeSetList2() {}

    public synchronized Iterator iterator() {
        return new CollectionIterator(changeSets);
    }

    /*
    Without allContaining only the first change set whose directory is the file itself is returned,
    otherwise every change set whose directory contains the file.
    */
    public synchronized List findChangeSets(File file, boolean allContaining) {
        // With allContaining the result may hold several nested sets, in list order. Without it
        // the loop returns at the first exact match, so the result holds at most one set.
        List result = new ArrayList();
        for (Iterator iter = changeSets.iterator(); iter.hasNext();) {
            DirectoryChangeSet set = (DirectoryChangeSet)iter.next();
            RepositoryPath relativePath = FileUtils.relativize(set.getDirectory(), file);

            if (!allContaining) {
                if (RepositoryPath.ROOT.equals(relativePath)) {
                    result.add(set);
                    return result;
                }
            } else if (relativePath != null) {
                result.add(set);
            }
        }

        // Both modes log the file and the whole list when nothing matches, and the empty list is
        // still returned, so callers must handle it.
        if (result.isEmpty()) {
            LOG.error("No change set found for " + file.getAbsolutePath());
            LOG.error(" Known change sets: " + changeSets);
        }

        return result;
    }

    public synchronized void ensureChangeSet(File dir) {
        // findChangeSets synchronizes on the same object, and Java monitors are reentrant, so this
        // nested call does not block. An empty result means no set has exactly this directory.
        List sets = findChangeSets(dir, false);

        DirectoryChangeSet set = sets.size() > 0 ? (DirectoryChangeSet)sets.get(0) : null;

        if (set == null) {
            set = new DirectoryChangeSet(dir);
            changeSets.add(set);
            // Sorting right after the add keeps the list in comparator order, which decides which
            // set findChangeSets meets first.
            Collections.sort(changeSets, new ChangeSetComparator(this));
        }

        // This runs for both a found set and a newly created one, so every call refreshes the set.
        set.refresh();
    }

    public synchronized void removeChangeSet(File dir) {
        // Iterating over a copy lets the loop remove from changeSets without a
        // ConcurrentModificationException. Every set with an equal directory is checked, not just
        // the first.
        List copyList = new ArrayList(changeSets);

        for (Iterator iter = copyList.iterator(); iter.hasNext();) {
            DirectoryChangeSet set = (DirectoryChangeSet)iter.next();
            if (set.getDirectory().equals(dir)) {
                // A set that reports itself not removable stays in the list.
                if (set.isRemovable()) {
                    changeSets.remove(set);
                }
            }
        }
    }

    public synchronized void updateStatus(File tempDir, RepositoryPath relativePath, boolean force) {
        // Only the exact-directory lookup is used, so at most one set receives the update, and
        // none when the directory has no set of its own.
        List sets = findChangeSets(tempDir, false);

        for (Iterator iter = sets.iterator(); iter.hasNext();) {
            DirectoryChangeSet set = (DirectoryChangeSet)iter.next();
            set.updateStatus(relativePath, force);
        }
    }
}
