package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tree node. The root has a null value and level -1, so top-level children get depth 0.
 */
public class TreeNode6 {

  private final Object nodeValue;
  private final List children;
  private final int level;
  private TreeNode6 parentNode;
  private boolean expanded;

  public static TreeNode6 createRoot() {
    return new TreeNode6(null, null, -1);
  }

  private TreeNode6(Object obj, TreeNode6 treenode, int i) {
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

  public TreeNode6 getParent() {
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
      for (TreeNode6 treenode : (List<TreeNode6>) children) {
        treenode.collectVisible(list, map);
      }

    }
  }

  /**
   * A null value is rejected because null marks the root.
   */
  public TreeNode6 addChild(Object obj) {
    Preconditions.checkNotNull(obj);
    TreeNode6 treenode = new TreeNode6(obj, this, level + 1);
    children.add(treenode);
    return treenode;
  }

  public boolean hasChildren() {
    return children.size() > 0;
  }
}
