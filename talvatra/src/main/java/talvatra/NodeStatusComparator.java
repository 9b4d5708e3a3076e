/*
 * Orders node status records by the case keys of their paths, delegating to
 * AbsolutePathComparator.compareCaseKeys, and casts raw Comparator arguments to NodeStatus2.
 */
package talvatra;

import java.util.Comparator;

public final class NodeStatusComparator implements Comparator {

    private final AbsolutePathComparator pathComparator;

    public NodeStatusComparator() {
        pathComparator = new AbsolutePathComparator();
    }

    public int compareNodes(NodeStatus2 a, NodeStatus2 b) {
        return pathComparator.compareCaseKeys(a.getPath(), b.getPath());
    }

    public int compare(Object a, Object b) {
        return compareNodes((NodeStatus2) a, (NodeStatus2) b);
    }

}
