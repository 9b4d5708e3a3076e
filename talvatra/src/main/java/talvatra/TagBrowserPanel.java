package talvatra;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tag browser's view: the branch tree beside the tags of the selected branch, below a
 * toolbar. Its options (given as a list) are the orders of the tag list, offered in the options
 * menu, and a filter that lets only the kind of entry the mode asks for be chosen. Double-clicking
 * an entry runs the attached action.
 */
final class TagBrowserPanel implements TreeSelectionListener, ListSelectionListener {
  private final TagLabelProvider labels;
  private final BranchOnlyFilter filter;
  private final List listeners = new ArrayList();
  private final JTree tree = new JTree(new DefaultTreeModel(null));
  private final DefaultListModel tags = new DefaultListModel();
  private final JList tagList = new JList(tags);
  private final PopupButton options = new PopupButton("Options");
  private final JPanel component = new JPanel(new BorderLayout());
  private Comparator order;
  private FilterMode mode;
  private Action2 action;

  TagBrowserPanel(List viewOptions, TagLabelProvider labels, JComponent toolbar) {
    this.labels = labels;
    BranchOnlyFilter onlyFilter = null;
    for (Iterator it = viewOptions.iterator(); it.hasNext();) {
      final Object option = it.next();
      if (option instanceof Comparator) {
        if (order == null) {
          order = (Comparator) option;
        }
        options.getAction().addItem(new OrderAction((Comparator) option));
      }
      else if (option instanceof BranchOnlyFilter) {
        onlyFilter = (BranchOnlyFilter) option;
      }
    }
    this.filter = onlyFilter;
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setCellRenderer(new ItemRenderer());
    tree.addTreeSelectionListener(this);
    tagList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tagList.setCellRenderer(new TagRenderer());
    tagList.addListSelectionListener(this);
    final MouseAdapter doubleClick = new DoubleClick();
    tree.addMouseListener(doubleClick);
    tagList.addMouseListener(doubleClick);
    component.add(toolbar, BorderLayout.NORTH);
    component.add(new TagBrowserSplitView(tree, tagList).getComponent(), BorderLayout.CENTER);
  }

  public JComponent getComponent() {
    return component;
  }

  /** The options button: its menu holds the orders of the tag list. */
  public PopupButton getActions() {
    return options;
  }

  public void setFilterMode(FilterMode mode) {
    this.mode = mode;
  }

  /** Sets the mode and lets the tag list be used only when tags may be chosen. */
  public void applyFilterMode(FilterMode mode) {
    setFilterMode(mode);
    tagList.setEnabled(mode != FilterMode.BRANCHES_ONLY);
    fireSelectionChanged();
  }

  /** The action double-clicking an entry runs. */
  public void attachAction(Action2 action) {
    this.action = action;
  }

  public void addSelectionListener(SelectionListener2 listener) {
    listeners.add(listener);
  }

  /** True once a branch tree is shown. */
  public boolean isTreeMode() {
    return ((DefaultTreeModel) tree.getModel()).getRoot() != null;
  }

  /**
   * The selected tag, else the selected branch; with the filter (unless anyKind), only an entry
   * of the kind the mode asks for, else null.
   */
  public BranchItem getSelectedItem(boolean anyKind) {
    BranchItem item = (BranchItem) tagList.getSelectedValue();
    if (item == null || !tagList.isEnabled()) {
      item = getSelectedBranch();
    }
    if (item == null || anyKind || filter == null || mode == null) {
      return item;
    }
    return filter.accepts(item, mode) ? item : null;
  }

  /** Shows the tree of the root; null empties the view. The root branch is selected. */
  public void setRootItem(ItemGroup root) {
    final DefaultMutableTreeNode rootNode = root != null ? createNode((BranchNode) root) : null;
    ((DefaultTreeModel) tree.getModel()).setRoot(rootNode);
    if (rootNode != null) {
      for (int row = 0; row < tree.getRowCount(); row++) {
        tree.expandRow(row);
      }
      tree.setSelectionPath(new TreePath(rootNode));
    }
    else {
      showTags(null);
    }
  }

  public void valueChanged(TreeSelectionEvent e) {
    showTags(getSelectedBranch());
  }

  public void valueChanged(ListSelectionEvent e) {
    if (!e.getValueIsAdjusting()) {
      fireSelectionChanged();
    }
  }

  private BranchNode getSelectedBranch() {
    final TreePath path = tree.getSelectionPath();
    return path != null ? (BranchNode) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() : null;
  }

  private void showTags(BranchNode branch) {
    tags.clear();
    if (branch != null) {
      final List items = new ArrayList(branch.getItems());
      if (order != null) {
        Collections.sort(items, order);
      }
      for (Iterator it = items.iterator(); it.hasNext();) {
        tags.addElement(it.next());
      }
    }
    fireSelectionChanged();
  }

  private void fireSelectionChanged() {
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((SelectionListener2) it.next()).onSelectionChanged();
    }
  }

  private static DefaultMutableTreeNode createNode(BranchNode branch) {
    final DefaultMutableTreeNode node = new DefaultMutableTreeNode(branch);
    for (Iterator it = branch.getChildren().iterator(); it.hasNext();) {
      node.add(createNode((BranchNode) it.next()));
    }
    return node;
  }

  /** Chooses an order of the tag list and shows the tags again in it. */
  private final class OrderAction extends Action2 {
    private final Comparator comparator;

    OrderAction(Comparator comparator) {
      this.comparator = comparator;
      setText(comparator.toString());
    }

    @Override
    public void performAction() {
      order = comparator;
      showTags(getSelectedBranch());
    }
  }

  private final class DoubleClick extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2 && action != null && getSelectedItem(false) != null) {
        action.performAction();
      }
    }
  }

  private final class ItemRenderer extends DefaultTreeCellRenderer {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                                  boolean focus) {
      final Object item = ((DefaultMutableTreeNode) value).getUserObject();
      return super.getTreeCellRendererComponent(tree, item != null ? labels.getText((BranchItem) item) : "", selected, expanded, leaf,
          row, focus);
    }
  }

  private final class TagRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
      return super.getListCellRendererComponent(list, labels.getText((BranchItem) value), index, selected, focus);
    }
  }
}
