package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A built revision graph: its root and the branch node that shows each revision location.
 */
public final class MergeTree {
  private final TreeLeaf root;
  private final Map nodes;

  public MergeTree(TreeLeaf root, Map nodes) {
    this.root = root;
    this.nodes = nodes;
  }

  public TreeLeaf getRoot() {
    return root;
  }

  public TreeLeaf getValue() {
    return getRoot();
  }

  /** Every branch node of the graph, in the order the builder made them. */
  public List getRows() {
    return new ArrayList(nodes.values());
  }

  /** The branch node for the location, or null when the graph does not show it. */
  public TreeBranch getNode(FixedRevisionLocation location) {
    return (TreeBranch) nodes.get(location);
  }
}
