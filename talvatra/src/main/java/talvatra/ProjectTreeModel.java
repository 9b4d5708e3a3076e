package talvatra;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the known projects, under a root that groups them; each project node holds its
 * Project3. Actions wrapped by the model have their state updated whenever its children change.
 * In a project window it is also the action context of the directory tree and file table: the
 * selected table rows are its items, the selected tree nodes its targets and change selection.
 * The actions take one of them: the rows, unless the tree holds the focus, else the tree nodes.
 */
public final class ProjectTreeModel extends DefaultTreeModel implements ActionConverter, ActionContext {
  private final List wrappedActions = new ArrayList();
  private final List providers = new ArrayList();
  private BrowserViews views;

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

  /**
   * Takes the views whose selection the actions work on; a change of either selection updates
   * the providers and the actions, the tree gaining or losing the focus the actions.
   */
  public void setViews(BrowserViews views) {
    this.views = views;
    views.getTree().addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        selectionChanged();
      }
    });
    // The focus decides between rows and tree nodes, so it moving to or from the tree counts too.
    views.getTree().addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        notifyChildren();
      }

      public void focusLost(FocusEvent e) {
        notifyChildren();
      }
    });
    views.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
          selectionChanged();
        }
      }
    });
  }

  private void selectionChanged() {
    for (Iterator iterator = new ArrayList(providers).iterator(); iterator.hasNext();) {
      ((ComponentProvider2) iterator.next()).onChange();
    }
    notifyChildren();
  }

  /**
   * The views have the selection the actions work on unless the focus is in another part of the
   * window.
   */
  public boolean isSatisfied() {
    if (views == null) {
      return false;
    }
    final Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    return owner == null || SwingUtilities.isDescendingFrom(owner, views.getComponent())
        || SwingUtilities.getWindowAncestor(owner) != SwingUtilities.getWindowAncestor(views.getComponent());
  }

  public ItemList getItems() {
    if (views == null || treeFocused()) {
      return ItemList.EMPTY;
    }
    final List items = new ArrayList();
    for (Iterator iterator = SelectionUtils.getSelectedItems(views.getTable()).iterator(); iterator.hasNext();) {
      final Object item = iterator.next();
      if (item instanceof ConflictEntry) {
        items.add(item);
      }
    }
    return ItemList.of(items);
  }

  public TargetSet getTargets() {
    return getItems().getCount() > 0 ? TargetSet.EMPTY : TargetSet.of(selectedNodes());
  }

  public ChangeSelection getSelection() {
    return getItems().getCount() > 0 ? ChangeSelection.EMPTY : ChangeSelection.of(getNode(true));
  }

  private boolean treeFocused() {
    final Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    return owner != null && SwingUtilities.isDescendingFrom(owner, views.getTree());
  }

  /**
   * The lead node of the tree, or null; a change-set node only when virtual nodes are allowed.
   */
  public ProjectNode getNode(boolean allowVirtual) {
    final Object value = views != null ? views.getSelectedValue() : null;
    if (!(value instanceof ProjectNode) || (!allowVirtual && value instanceof VirtualNode)) {
      return null;
    }
    return (ProjectNode) value;
  }

  public List getSelectedNodes(boolean allowVirtual) {
    final List nodes = new ArrayList();
    for (Iterator iterator = selectedNodes().iterator(); iterator.hasNext();) {
      final Object node = iterator.next();
      if (allowVirtual || !(node instanceof VirtualNode)) {
        nodes.add(node);
      }
    }
    return nodes;
  }

  /**
   * The files of the selected rows, else of the selected tree nodes; without the ones that have no
   * repository URL when asked.
   */
  public List collectFiles(boolean excludeNonRepositoryFiles) {
    final List nodes = new ArrayList(getItems().getItems());
    if (nodes.isEmpty()) {
      nodes.addAll(getTargets().getTargets());
    }
    final List files = new ArrayList();
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      final VersionedNode node = (VersionedNode) iterator.next();
      if (!excludeNonRepositoryFiles || node.getUrlInfo() != null) {
        files.add(node.getLocation().toFile());
      }
    }
    return files;
  }

  public void addProvider(ComponentProvider2 provider) {
    providers.add(Preconditions.checkNotNull(provider));
  }

  public void addAction(NodeAction action) {
    wrap(action);
  }

  /**
   * begin and end bracket one action run, which may run another (Setup Repository runs Import);
   * end refreshes the actions' state.
   */
  public void begin() {
  }

  public void end() {
    notifyChildren();
  }

  private Set selectedNodes() {
    final Set nodes = new LinkedHashSet();
    final TreePath[] paths = views != null ? views.getTree().getSelectionPaths() : null;
    for (int i = 0; paths != null && i < paths.length; i++) {
      final Object node = PathUtil.toNode(paths[i]);
      final Object value = node instanceof TreeNode4 ? ((TreeNode4) node).getValue() : null;
      if (value instanceof ProjectNode) {
        nodes.add(value);
      }
    }
    return nodes;
  }
}
