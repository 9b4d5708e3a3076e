/*
 * Base for tree nodes that change their child list and then send the ObservableTreeModel the
 * matching insert, remove, change or reload event, so that the view stays in step with the
 * structure. Subclasses supply the model through getTreeModel.
 */
package talvatra;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Abstract representation of a node of a tree model.
 * This base class fires the tree model events for inserted,
 * removed and changed nodes.
 */
abstract class TreeNodeBase extends TreeNode3 {
  protected abstract ObservableTreeModel getTreeModel();

  protected TreeNodeBase() {
  }

  public final void expand() {
    TreePath path = getTreePath();
    getTreeModel().getTree().expandPath(path);
  }

  protected void insertChild(int i, TreeNodeBase child) {
    super.insertNode(i, child);

    ObservableTreeModel treeModel = getTreeModel();
    BrowserTree tree = treeModel.getTree();
    TreePath path = getTreePath();
    treeModel.fireNodesInserted(new TreeModelEvent(tree, path, new int[]{i}, new Object[]{child}));
  }

  protected void removeChild(TreeNodeBase child) {
    // The index must be read before the removal, because the event reports the position the child
    // held.
    int index = getIndex(child);
    // Removing a child that is not present fails this assertion before any event is fired.
    Preconditions.assertTrue(super.removeNode(child));

    ObservableTreeModel treeModel = getTreeModel();
    BrowserTree tree = treeModel.getTree();
    TreePath path = getTreePath();
    treeModel.fireNodesRemoved(new TreeModelEvent(tree, path, new int[]{index}, new Object[]{child}));
  }

  protected final void fireNodeChanged() {
    ObservableTreeModel treeModel = getTreeModel();
    BrowserTree tree = treeModel.getTree();
    TreeNode3 parent = getParentNode();
    // A node without a parent fires no change event, since there is no parent path or index to
    // report.
    if (parent == null) {
      return;
    }
    int index = parent.getIndex(this);
    treeModel.fireNodesChanged(new TreeModelEvent(tree, parent.getTreePath(),
      new int[]{index}, new Object[]{this}));
  }

  protected final void reloadNode() {
    clearChildren();
    getTreeModel().reload(getTreePath());
  }
}
