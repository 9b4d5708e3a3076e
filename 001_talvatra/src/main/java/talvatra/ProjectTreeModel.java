package talvatra;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of the known projects, under a root that groups them; each project node holds its
 * Project3. Actions wrapped by the model have their state updated whenever its children change.
 */
public final class ProjectTreeModel extends DefaultTreeModel implements ActionConverter {
  private final List wrappedActions = new ArrayList();

  public ProjectTreeModel() {
    super(new DefaultMutableTreeNode());
  }

  /**
   * All projects of the tree, in tree order.
   */
  public List<Project3> getProjects() {
    final List<Project3> projects = new ArrayList<Project3>();
    final Enumeration nodes = ((DefaultMutableTreeNode) getRoot()).preorderEnumeration();
    while (nodes.hasMoreElements()) {
      final Object value = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
      if (value instanceof Project3) {
        projects.add((Project3) value);
      }
    }
    return projects;
  }

  /**
   * The node holding this very project instance, or null.
   */
  public DefaultMutableTreeNode nodeFor(Project3 project) {
    final Enumeration nodes = ((DefaultMutableTreeNode) getRoot()).preorderEnumeration();
    while (nodes.hasMoreElements()) {
      final DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
      if (node.getUserObject() == project) {
        return node;
      }
    }
    return null;
  }

  /**
   * Tells the tree's listeners that the children changed, then brings the wrapped actions up to
   * date.
   */
  public void notifyChildren() {
    nodeStructureChanged((DefaultMutableTreeNode) getRoot());
    for (Iterator iterator = wrappedActions.iterator(); iterator.hasNext();) {
      ((Action2) iterator.next()).updateState();
    }
  }

  /**
   * Binds the action to the model and returns it.
   */
  public Action2 wrap(Action2 action) {
    Preconditions.checkNotNull(action);
    wrappedActions.add(action);
    return action;
  }

  public Action2 convert(Action2 action) {
    return wrap(action);
  }
}
