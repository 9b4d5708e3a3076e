package talvatra;

import java.io.File;
import java.util.Comparator;

/**
 * The order of ChangeSetList2's change sets: by directory path, so a directory's set comes before
 * the sets of the directories below it.
 */
final class ChangeSetComparator implements Comparator {
    /**
     * The list sorts its own sets with it; the order needs nothing from the list.
     */
    ChangeSetComparator(ChangeSetList2 list) {
    }

    public int compare(Object a, Object b) {
        File first = ((DirectoryChangeSet)a).getDirectory();
        File second = ((DirectoryChangeSet)b).getDirectory();
        return first.getPath().compareTo(second.getPath());
    }
}
