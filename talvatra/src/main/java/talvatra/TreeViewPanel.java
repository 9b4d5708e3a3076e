package talvatra;

import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * A tree alone: the nodes below a root as a child list provider lists them, drawn by a node
 * renderer, named and ordered by a name provider (the name also serves the tree's prefix search).
 */
final class TreeViewPanel {
  private final NameProvider names;
  private final ObservableTreeModel model = new ObservableTreeModel();
  private final BrowserTree tree;
  private final JScrollPane component;
  private final Comparator order = new Comparator() {
    public int compare(Object first, Object second) {
      return FileNames.compare(names.getName(first), names.getName(second));
    }
  };

  public TreeViewPanel(NodeRenderer3 renderer, final NameProvider names) {
    this.names = Preconditions.checkNotNull(names);
    tree = new BrowserTree(model) {
      public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        return value instanceof TreeNode4 && ((TreeNode4) value).getValue() != null ? names.getName(((TreeNode4) value).getValue()) : "";
      }
    };
    tree.setCellRenderer(new BrowserViews.NodeCellRenderer(renderer));
    tree.configure();
    component = new JScrollPane(tree);
  }

  public BrowserTree getTree() {
    return tree;
  }

  public JComponent getComponent() {
    return component;
  }

  /**
   * Shows the root and, below it, what the provider lists as children of each node.
   */
  public void setRoot(Object root, Preferences2 children) {
    model.setRoot(root != null ? new TreeNode4(root, new PreferencesAdapter(order, children), order) : null);
  }

  /**
   * The node selected in the tree, null without selection.
   */
  public Object getSelection() {
    Object node = PathUtil.toNode(tree.getSelectionPath());
    return node instanceof TreeNode4 ? ((TreeNode4) node).getValue() : null;
  }

  public Object getSelectedNode() {
    return getSelection();
  }

  public void clearSelection() {
    tree.clearSelection();
  }

  /** Empties the tree, so a dialog used again shows nothing of its last run. */
  public void clear() {
    setRoot(null, null);
  }
}
