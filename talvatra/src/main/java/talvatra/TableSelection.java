/*
 * Tracks the rows and items selected in one table and notifies listeners when they change. The
 * selection and model listeners call refresh, which rebuilds a cached row array and item set
 * before firing, so the getters read the cache instead of the table.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import javax.swing.ListSelectionModel;

public class TableSelection extends Base {
  private final TreeComponent table;

  public static TableSelection create(TreeComponent table) {
    final TableSelection result = new TableSelection(table);
    result.setEnabled(true);
    return result;
  }

  /**
   * A set, so duplicate items count once and their order is not kept.
   */
  private final Set selectedItems;
  private int[] selectedRows;

  public TableSelection(TreeComponent table) {
    selectedItems = new HashSet();
    selectedRows = new int[0];

    Preconditions.assertNotNull(table);
    this.table = table;

    // Registered before the first reload, so the cache follows every later change.
    table.getSelectionModel().addListSelectionListener(new SelectionChangeListener9(this));
    table.getColumnTableModel().addTableModelListener(new TableChangeListener3(this));

    reload();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Only a real change reaches the table's enabled state.
    if (isEnabled() == enabled) {
      // No change
      return;
    }

    super.setEnabled(enabled);
    table.setEnabled(enabled);
  }

  /**
   * Whether several rows may be selected at once.
   */
  public void setMultiSelect(boolean multiSelect) {
    table.setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
  }

  public Object getSelectedItem() {
    // Null when nothing is selected or when more than one item is selected.
    return getSelectionCount() != 1 ? null : selectedItems.iterator().next();
  }

  public Set getSelectedItems() {
    // Callers get a copy, so changing it leaves the cache alone.
    return new HashSet(selectedItems);
  }

  public int getSelectionCount() {
    return selectedItems.size();
  }

  public int getSelectedRow() {
    // Gives -1 unless exactly one row is selected.
    return selectedRows.length != 1 ? -1 : selectedRows[0];
  }

  public TreeComponent getTable() {
    return table;
  }

  public ColumnTableModel getTableModel() {
    return table.getColumnTableModel();
  }

  public boolean isSingleSelection() {
    return getSelectionCount() == 1;
  }

  public boolean hasSelection() {
    return getSelectionCount() > 0;
  }

  final void refresh() {
    reload();
    fireChanged();
  }

  private void reload() {
    selectedRows = table.getSelectedRows();
    selectedItems.clear();
    selectedItems.addAll(SelectionUtils.getSelectedItems(table));
  }

  final void onTableChanged() {
    refresh();
  }
}
