/*
 * Presents a flat list of items as an expandable tree table. setRows walks each item up through
 * the parent transformer to build a tree. It then flattens that tree into rows and maps each shown
 * value to its node in nodeIndex. Expanding or collapsing a node rebuilds both structures. Column
 * 0 is an indented tree column added at construction, and later column lists replace only the
 * columns after it. Sorting compares nodes by path, so a child follows its parent and siblings are
 * ordered by the sort column.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public final class TreeTableModel extends FileListModel implements TreeRowModel {

  /**
   * Rows in display order, refilled by collectVisible on each rebuild.
   */
  private final List rows;
  /**
   * Maps each row value to its tree node. buildTree reads the old entries to carry expansion state
   * into the new tree.
   */
  private final Map nodeIndex;
  private final IndentedCellRenderer firstColumn;
  private final List columns;
  private final talvatra.ValueTransformer treeBuilder;
  /**
   * Null until the first setRows call.
   */
  private TreeNode6 rootNode;

  public TreeTableModel(IconColumn labelSource, IconColumn delegate, List list, talvatra.ValueTransformer valueTransformer, Icon icon) {
    treeBuilder = valueTransformer;
    columns = new ArrayList();
    firstColumn = IndentedCellRenderer.create(this, labelSource, delegate, icon);
    columns.add(firstColumn);
    columns.addAll(list);
    rows = new ArrayList();
    nodeIndex = new HashMap();
    setSortable(true);
    initColumns();
  }

  @Override
  public int compareRows(int i, int j, int k, boolean flag) {
    Object obj = getRow(i);
    Object obj1 = getRow(j);
    // flag is the table's ascending order, whose descending result the table reverses itself; the
    // columns take the reverse flag and keep parents first either way.
    int order = compareNodes(getNode(obj), getNode(obj1), (Column)columns.get(k), !flag);
    return flag ? order : -order;
  }

  @Override
  public Object getRow(int i) {
    // Out-of-range indexes yield null instead of throwing.
    if (i >= 0 && i < rows.size()) {
      return rows.get(i);
    } else {
      return null;
    }
  }

  @Override
  protected String[] getColumnNames() {
    String as[] = new String[columns.size()];
    for (int i = 0; i < as.length; i++) {
      as[i] = ((Column)columns.get(i)).getColumnName();
    }

    return as;
  }

  @Override
  public int getItemCount() {
    return rows.size();
  }

  /**
   * Every column gets the whole row object, and each column's renderer or editor takes what it
   * needs from it.
   */
  public Object getValueAt(int i, int j) {
    return getRow(i);
  }

  @Override
  public List getRows() {
    return Collections.unmodifiableList(rows);
  }

  @Override
  public void setRows(List list) {
    if (list == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      beginUpdate();
      // buildTree runs before rebuildNodes clears nodeIndex, so the old nodes' expanded flags can
      // be copied into the new tree.
      rootNode = buildTree(list, treeBuilder, nodeIndex);
      rebuildNodes();
      endUpdate();
      return;
    }
  }

  @Override
  public boolean isCellEditable(int i, int j) {
    return getEditorAt(j) != null;
  }

  @Override
  protected TableCellEditor getCellEditor(int i, int j) {
    TreeEditor treeeditor = getEditorAt(j);
    if (treeeditor == null) {
      return null;
    } else {
      return treeeditor.getEditor(getRow(i));
    }
  }

  @Override
  public void setValueAt(Object obj, int i, int j) {
    TreeEditor treeeditor = getEditorAt(j);
    if (treeeditor == null) {
      return;
    } else {
      treeeditor.setValue(getRow(i), obj);
      return;
    }
  }

  @Override
  protected TableCellRenderer getCellRenderer(int i, int j) {
    return ((Column)columns.get(j)).getRenderer();
  }

  @Override
  protected void configureTable(TreeComponent table) {
    super.configureTable(table);
    firstColumn.installToggleAction(table);
  }

  public void updateColumns(List list) {
    EdtChecks.assertEdt();
    // Column 0, the tree column, is kept, and only the columns after it are replaced. This must
    // run on the event dispatch thread.
    Column treeColumn = (Column)columns.get(0);
    columns.clear();
    columns.add(treeColumn);
    columns.addAll(list);
    initColumns();
    fireTableStructureChanged();
  }

  public boolean hasChildren(Object obj) {
    return ((TreeNode6)nodeIndex.get(obj)).hasChildren();
  }

  public boolean isExpanded(Object obj) {
    return ((TreeNode6)nodeIndex.get(obj)).isExpanded();
  }

  /**
   * The table's selection is saved first and restored in finally, so it survives the row rebuild
   * even if the rebuild throws.
   */
  public void setExpanded(Object obj, boolean flag) {
    List list = SelectionUtils.saveSelection(getTable());
    try {
      TreeNode6 treenode = (TreeNode6)nodeIndex.get(obj);
      treenode.setExpanded(flag);
      rebuildNodes();
      fireRowsChanged();
    } finally {
      SelectionUtils.restoreSelection(getTable(), list);
    }
  }

  public int getDepth(Object obj) {
    TreeNode6 treenode = (TreeNode6)nodeIndex.get(obj);
    Preconditions.checkNotNull(treenode);
    return treenode.getDepth();
  }

  /**
   * Builds a fresh NodeKey chain on each call. The root maps to null, so a top-level value gets a
   * key with a null parent.
   */
  public NodeKey getNode(Object obj) {
    return toNode((TreeNode6)nodeIndex.get(obj));
  }

  private NodeKey toNode(TreeNode6 treenode) {
    if (treenode == rootNode) {
      return null;
    } else {
      return new NodeKey(toNode(treenode.getParent()), treenode.getValue());
    }
  }

  private void rebuildNodes() {
    rows.clear();
    nodeIndex.clear();
    rootNode.collectVisible(rows, nodeIndex);
    fireRowsChanged();
  }

  private TreeEditor getEditorAt(int i) {
    Column treecolumn = (Column)columns.get(i);
    if (treecolumn instanceof TreeEditor) {
      return (TreeEditor)treecolumn;
    } else {
      return null;
    }
  }

  /**
   * Each parent returned by the transformer is queued in turn, so ancestors that are not in the
   * list are added too. seen stops repeats and duplicates. Null parents key the top-level items in
   * the MultiValueMap.
   */
  private static TreeNode6 buildTree(List list, talvatra.ValueTransformer valuetransformer, Map map) {
    MultiValueMap multivaluemap = new MultiValueMap();
    List queue = new ArrayList(list);
    Set seen = new HashSet();
    // walk up from each item, queueing every parent so its own parent gets recorded too
    while (queue.size() > 0) {
      Object obj = queue.remove(0);
      if (!seen.add(obj)) {
        continue;
      }
      Object parent = valuetransformer.transform(obj);
      multivaluemap.addValue(parent, obj);
      if (parent != null) {
        queue.add(parent);
      }
    }

    TreeNode6 treenode = TreeNode6.createRoot();
    expandNodes(treenode, multivaluemap, map);
    return treenode;
  }

  private static void expandNodes(TreeNode6 treenode, MultiValueMap multivaluemap, Map map) {
    for (Object obj : multivaluemap.getValues(treenode.getValue())) {
      TreeNode6 child = treenode.addChild(obj);
      TreeNode6 previous = (TreeNode6)map.get(obj);
      // A node starts expanded only if a node for the same value existed before and was expanded,
      // so new values start collapsed.
      child.setExpanded(previous != null && previous.isExpanded());
      expandNodes(child, multivaluemap, map);
    }

  }

  /**
   * Orders two key paths, and null (the root) sorts first. A deeper key is first compared through
   * its ancestor at the other key's depth; if that ties, it sorts after, so parent A against child
   * A/B gives 1. Keys at equal depth compare their parents first, then their values by the column,
   * and finally by identity hash.
   */
  private static int compareNodes(final NodeKey first, final NodeKey second, Column treecolumn, boolean flag) {
    if (first == second) {
      return 0;
    }
    if (first == null || second == null) {
      return first == null ? -1 : 1;
    }
    if (first.depth > second.depth) {
      int i = compareNodes(first.getParent(), second, treecolumn, flag);
      if (i != 0) {
        return i;
      } else {
        return 1;
      }
    }
    if (second.depth > first.depth) {
      int j = compareNodes(first, second.getParent(), treecolumn, flag);
      if (j != 0) {
        return j;
      } else {
        return -1;
      }
    }
    int k = compareNodes(first.getParent(), second.getParent(), treecolumn, flag);
    if (k != 0) {
      return k;
    }
    Object obj = first.getValue();
    Object obj1 = second.getValue();
    int l = treecolumn.compare(obj, obj1, flag);
    if (l != 0) {
      return l;
    } else {
      return CompareUtils.compareInts(System.identityHashCode(obj), System.identityHashCode(obj1));
    }
  }

}
