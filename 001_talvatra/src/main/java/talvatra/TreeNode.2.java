package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tree node. The root has a null value and level -1, so top-level children get depth 0.
 */
public class TreeNode {

  private final Object nodeValue;
  private final List children;
  private final int level;
  private TreeNode parentNode;
  private boolean expanded;

  public static TreeNode createRoot() {
    return new TreeNode(null, null, -1);
  }

  private TreeNode(Object obj, TreeNode treenode, int i) {
    nodeValue = obj;
    parentNode = treenode;
    level = i;
    children = new ArrayList();
  }

  public Object getValue() {
    return nodeValue;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(boolean flag) {
    expanded = flag;
  }

  public int getDepth() {
    return level;
  }

  public TreeNode getParent() {
    return parentNode;
  }

  /**
   * Appends the subtree in depth-first pre-order. The root is not appended and always descends;
   * children of a collapsed node are skipped.
   */
  public void collectVisible(List list, Map map) {
    if (nodeValue != null) {
      list.add(nodeValue);
      map.put(nodeValue, this);
    }
    if (nodeValue == null || expanded) {
      for (TreeNode treenode : (List<TreeNode>) children) {
        treenode.collectVisible(list, map);
      }

    }
  }

  /**
   * A null value is rejected because null marks the root.
   */
  public TreeNode addChild(Object obj) {
    Preconditions.checkNotNull(obj);
    TreeNode treenode = new TreeNode(obj, this, level + 1);
    children.add(treenode);
    return treenode;
  }

  public boolean hasChildren() {
    return children.size() > 0;
  }
}
