/*
 * Orders tree paths by descending path count, so deeper paths sort first; MenuTreeModel uses this
 * to remove children before their parents.
 */
package talvatra;

import java.util.Comparator;

import javax.swing.tree.TreePath;

class PathDepthComparator implements Comparator {
    final MenuTreeModel model;

    PathDepthComparator(MenuTreeModel model) {
        this.model = model;
    }

    public int compareDepth(TreePath a, TreePath b) {
        final int depthOfA = a.getPathCount();
        final int depthOfB = b.getPathCount();

        // Negated so that, for example, a path of 4 components comes before a path of 2.
        return -CompareUtils.compareInts(depthOfA, depthOfB);
    }

    public int compare(Object o1, Object o2) {
        final TreePath a = (TreePath) o1;
        final TreePath b = (TreePath) o2;
        return compareDepth(a, b);
    }
}
