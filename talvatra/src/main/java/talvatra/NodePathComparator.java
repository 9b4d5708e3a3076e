/*
 * Orders NodeInfo objects by comparing their paths with PathComparator, so node lists sort in the
 * same order as plain paths.
 */
package talvatra;

import java.util.Comparator;

class NodePathComparator implements Comparator {
  final LocalTreeUpdater owner;

  NodePathComparator(LocalTreeUpdater r) {
        owner = r;
    }

  public int comparePaths(NodeInfo a, NodeInfo b) {
    return PathComparator.INSTANCE.comparePaths(a.getPath(), b.getPath());
  }
  public int compare(Object a, Object b) {
    return comparePaths((NodeInfo)a, (NodeInfo)b);
  }
}
