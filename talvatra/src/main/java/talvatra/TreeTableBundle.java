package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableCellRenderer;

/**
 * The file table parts of a tree-and-table view over a tree of named nodes: the row lister that
 * gives for a tree node the rows the filter accepts, deep also those of all nodes below it, and
 * the column that shows each row's path below the node listed last.
 */
final class TreeTableBundle implements RepositoryAccess {
  private final RevisionFilter filter;
  private final PathColumn pathColumn = new PathColumn();
  private final TableSelectionModel lister = new TableSelectionModel() {
    public List listObjects(Object node, boolean deep) {
      pathColumn.root = node;
      List rows = new ArrayList();
      collect((TreeNode) node, deep, rows);
      return rows;
    }
  };
  private final ChildrenSource children = new ChildrenSource() {
    public List childrenOf(Object node) {
      return childNodes((TreeNode) node);
    }
  };

  TreeTableBundle(RevisionFilter filter) {
    this.filter = Preconditions.checkNotNull(filter);
  }

  public Column getNameColumn() {
    return pathColumn;
  }

  public Column getDefaultColumn() {
    return getNameColumn();
  }

  public Column getFilters() {
    return getNameColumn();
  }

  public Column asNodeModel() {
    return getNameColumn();
  }

  public TableCellRenderer getRenderer() {
    return pathColumn;
  }

  public TableSelectionModel getSelectionModel() {
    return lister;
  }

  public TableSelectionModel getTreeSettings() {
    return getSelectionModel();
  }

  public TableSelectionModel getChangeLister() {
    return getSelectionModel();
  }

  public TableSelectionModel asSelectionModel() {
    return getSelectionModel();
  }

  public ChildrenSource asRowModel() {
    return children;
  }

  /**
   * Below a node the child nodes are those the filter lists when it lists children, else the
   * node's own.
   */
  private List childNodes(TreeNode node) {
    return filter instanceof ChildListProvider ? ((ChildListProvider) filter).getChildren(node) : node.getChildNodes();
  }

  private void collect(TreeNode node, boolean deep, List rows) {
    for (Iterator i = node.getLeaves().iterator(); i.hasNext();) {
      Object row = i.next();
      if (filter.accept(row)) {
        rows.add(row);
      }
    }
    if (deep) {
      for (Iterator i = childNodes(node).iterator(); i.hasNext();) {
        collect((TreeNode) i.next(), true, rows);
      }
    }
  }

  /**
   * Shows and sorts the rows by their path below the node listed last: the name of a row of that
   * node itself, "dir/name" of a row listed from below it.
   */
  private static final class PathColumn extends ComparingRenderer {
    private Object root;

    PathColumn() {
      super("Path");
    }

    protected String toText(Object row) {
      NamedNode node = (NamedNode) row;
      StringBuilder path = new StringBuilder(node.getName());
      for (Object parent = node.getParent(); parent != null && parent != root; parent = ((NamedNode) parent).getParent()) {
        path.insert(0, ((NamedNode) parent).getName() + "/");
      }
      return path.toString();
    }
  }
}
