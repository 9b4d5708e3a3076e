package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base of the program's tree nodes: a node with a parent and an ordered list of children, usable
 * directly as a Swing TreeNode. Adding a child makes this node its parent; removing it clears that.
 */
public abstract class TreeNode3 implements TreeNode {
  private final List children = new ArrayList();
  private TreeNode3 parent;

  protected TreeNode3() {
  }

  public TreeNode3 getParentNode() {
    return parent;
  }

  public TreeNode getParent() {
    return parent;
  }

  public TreeNode getChildAt(int index) {
    return (TreeNode) children.get(index);
  }

  public int getChildCount() {
    return children.size();
  }

  public int getIndex(TreeNode node) {
    return children.indexOf(node);
  }

  public boolean getAllowsChildren() {
    return true;
  }

  public boolean isLeaf() {
    return children.isEmpty();
  }

  public Enumeration children() {
    return Collections.enumeration(new ArrayList(children));
  }

  /**
   * The children in order; the list cannot be changed through this view.
   */
  public List getChildList() {
    return Collections.unmodifiableList(children);
  }

  /**
   * The path from the root down to this node.
   */
  public TreePath getTreePath() {
    return parent == null ? new TreePath(this) : parent.getTreePath().pathByAddingChild(this);
  }

  protected void addChildNode(TreeNode3 child) {
    insertNode(children.size(), child);
  }

  protected void insertNode(int index, TreeNode3 child) {
    Preconditions.checkState(child.parent == null);
    children.add(index, child);
    child.parent = this;
  }

  /**
   * False when the node is not a child of this one.
   */
  protected boolean removeNode(TreeNode3 child) {
    if (!children.remove(child)) return false;
    child.parent = null;
    return true;
  }

  // The names the node families call the same operations by.
  public TreePath getPath() {
    return getTreePath();
  }

  public List getChildNodes() {
    return getChildList();
  }

  protected void add(TreeNode3 child) {
    addChildNode(child);
  }

  protected void addNode(TreeNode3 child) {
    addChildNode(child);
  }

  protected void addChild(TreeNode3 child) {
    addChildNode(child);
  }

  protected void appendChild(TreeNode3 child) {
    addChildNode(child);
  }

  protected void insert(int index, TreeNode3 child) {
    insertNode(index, child);
  }

  protected void insertChild(int index, TreeNode3 child) {
    insertNode(index, child);
  }

  protected void removeAllChildren() {
    clearChildren();
  }

  protected void clearChildren() {
    for (int i = 0; i < children.size(); i++) {
      ((TreeNode3) children.get(i)).parent = null;
    }
    children.clear();
  }
}
