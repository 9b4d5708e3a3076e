package talvatra;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree model whose nodes report their own changes: they hand ready-made events to the fire
 * methods, which pass them to the model's listeners. The tree that shows the model attaches
 * itself, so nodes can expand and address their events through it.
 */
public class ObservableTreeModel extends DefaultTreeModel {
  private BrowserTree tree;

  public ObservableTreeModel() {
    super(null);
  }

  void attach(BrowserTree tree) {
    this.tree = tree;
  }

  public BrowserTree getTree() {
    return tree;
  }

  public void fireNodesInserted(TreeModelEvent event) {
    TreeModelListener[] listeners = getTreeModelListeners();
    for (int i = listeners.length - 1; i >= 0; i--) {
      listeners[i].treeNodesInserted(event);
    }
  }

  public void fireNodesRemoved(TreeModelEvent event) {
    TreeModelListener[] listeners = getTreeModelListeners();
    for (int i = listeners.length - 1; i >= 0; i--) {
      listeners[i].treeNodesRemoved(event);
    }
  }

  public void fireNodesChanged(TreeModelEvent event) {
    TreeModelListener[] listeners = getTreeModelListeners();
    for (int i = listeners.length - 1; i >= 0; i--) {
      listeners[i].treeNodesChanged(event);
    }
  }

  public void fireTreeStructureChanged(TreePath path) {
    TreeModelEvent event = new TreeModelEvent(this, path);
    TreeModelListener[] listeners = getTreeModelListeners();
    for (int i = listeners.length - 1; i >= 0; i--) {
      listeners[i].treeStructureChanged(event);
    }
  }

  protected void fireTreeNodesInserted(TreeModelEvent event) {
    fireNodesInserted(event);
  }

  protected void fireTreeNodesRemoved(TreeModelEvent event) {
    fireNodesRemoved(event);
  }

  /**
   * Tells the listeners that everything below the path changed.
   */
  public void reload(TreePath path) {
    fireTreeStructureChanged(path);
  }
}
