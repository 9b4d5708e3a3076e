/*
 * Orders directory index nodes by the case key of their paths using compareValues, and adapts this
 * to the raw Comparator interface by casting both arguments.
 */
package talvatra;

import java.util.Comparator;

public final class DirectoryIndexComparator implements Comparator {

    public int comparePaths(DirectoryIndex a, DirectoryIndex b) {
        return a.getPath().getCaseKey().compareValues(b.getPath().getCaseKey());
    }

    public int compare(Object a, Object b) {
        return comparePaths((DirectoryIndex) a, (DirectoryIndex) b);
    }

}
