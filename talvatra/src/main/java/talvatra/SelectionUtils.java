package talvatra;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * Reads and sets the selection of the table views by their row items (the model's row values),
 * whatever the sorting, and keeps the selected rows in view.
 */
public final class SelectionUtils {
  private SelectionUtils() {
  }

  // Reading ======================================================================================

  /**
   * Every row item in view order.
   */
  public static List getRows(TreeComponent table) {
    final List rows = new ArrayList();
    for (int row = 0; row < table.getRowCount(); row++) {
      rows.add(itemAt(table, row));
    }
    return rows;
  }

  public static List getFilteredList(TreeComponent table) {
    return getRows(table);
  }

  /**
   * The selected row items in view order. A selected row the model no longer holds has none: the
   * model's other listeners hear of a change before the table drops that row from its selection.
   */
  public static List getSelectedItems(TreeComponent table) {
    final List items = new ArrayList();
    final int[] rows = table.getSelectedRows();
    for (int i = 0; i < rows.length; i++) {
      final Object item = itemAt(table, rows[i]);
      if (item != null) {
        items.add(item);
      }
    }
    return items;
  }

  public static List getSelectedRows(TreeComponent table) {
    return getSelectedItems(table);
  }

  public static List saveSelection(TreeComponent table) {
    return getSelectedItems(table);
  }

  /**
   * The first selected row item, null without a selection.
   */
  public static Object getSelectedItem(TreeComponent table) {
    final int row = table.getSelectedRow();
    return row >= 0 ? itemAt(table, row) : null;
  }

  public static Object getFirstSelectedItem(TreeComponent table) {
    return getSelectedItem(table);
  }

  public static Object getFirstSelected(TreeComponent table) {
    return getSelectedItem(table);
  }

  public static Object getSelected(TreeComponent table) {
    return getSelectedItem(table);
  }

  public static Object getSelectedRow(TreeComponent table) {
    return getSelectedItem(table);
  }

  public static Object getSelectedValue(TreeComponent table) {
    return getSelectedItem(table);
  }

  public static Object first(TreeComponent table) {
    return getSelectedItem(table);
  }

  /**
   * The selected indices of a selection model, in ascending order.
   */
  public static List toList(ListSelectionModel model) {
    final List indices = new ArrayList();
    if (!model.isSelectionEmpty()) {
      for (int i = model.getMinSelectionIndex(); i <= model.getMaxSelectionIndex(); i++) {
        if (model.isSelectedIndex(i)) {
          indices.add(Integer.valueOf(i));
        }
      }
    }
    return indices;
  }

  // Selecting ====================================================================================

  /**
   * Selects the rows that show the given items, drops the rest of the selection and scrolls the
   * first of them into view. Items no row shows are skipped.
   */
  public static void setSelectedItems(TreeComponent table, Collection items) {
    final ListSelectionModel selection = table.getSelectionModel();
    selection.setValueIsAdjusting(true);
    try {
      table.clearSelection();
      int first = -1;
      for (int row = 0; row < table.getRowCount(); row++) {
        if (items.contains(itemAt(table, row))) {
          table.addRowSelectionInterval(row, row);
          if (first < 0) {
            first = row;
          }
        }
      }
      if (first >= 0) {
        scrollTo(table, first);
      }
    } finally {
      selection.setValueIsAdjusting(false);
    }
  }

  public static void selectItems(TreeComponent table, Collection items) {
    setSelectedItems(table, items);
  }

  public static void selectRows(TreeComponent table, List items) {
    setSelectedItems(table, items);
  }

  public static void reselectItems(TreeComponent table, Collection items) {
    setSelectedItems(table, items);
  }

  public static void setSelected(TreeComponent table, Collection items) {
    setSelectedItems(table, items);
  }

  public static void setSelection(TreeComponent table, Collection items) {
    setSelectedItems(table, items);
  }

  public static void restore(TreeComponent table, Collection items) {
    setSelectedItems(table, items);
  }

  public static void restoreSelection(TreeComponent table, List items) {
    setSelectedItems(table, items);
  }

  public static void selectItem(TreeComponent table, Object item) {
    setSelectedItems(table, Collections.singleton(item));
  }

  public static void select(TreeComponent table, Object item) {
    selectItem(table, item);
  }

  public static void selectRow(TreeComponent table, Object item) {
    selectItem(table, item);
  }

  /**
   * Selects the row at the index, or the last row when the index is past the end; an empty table
   * keeps no selection.
   */
  public static void selectRow(TreeComponent table, int row) {
    final int last = table.getRowCount() - 1;
    if (last < 0 || row < 0) {
      table.clearSelection();
      return;
    }
    final int index = Math.min(row, last);
    table.setRowSelectionInterval(index, index);
    scrollTo(table, index);
  }

  public static void select(TreeComponent table, int row) {
    selectRow(table, row);
  }

  public static void restoreSelection(TreeComponent table, int row) {
    selectRow(table, row);
  }

  public static void clear(TreeComponent table) {
    table.clearSelection();
  }

  public static void clearSelection(TreeComponent table) {
    clear(table);
  }

  /**
   * Selects the given indices of a selection model, dropping the rest.
   */
  public static void applySelection(ListSelectionModel model, List indices) {
    model.setValueIsAdjusting(true);
    try {
      model.clearSelection();
      for (Iterator it = indices.iterator(); it.hasNext();) {
        final int index = ((Integer) it.next()).intValue();
        model.addSelectionInterval(index, index);
      }
    } finally {
      model.setValueIsAdjusting(false);
    }
  }

  // Scrolling ====================================================================================

  public static void scrollTo(TreeComponent table, int row) {
    if (row >= 0 && row < table.getRowCount()) {
      table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }
  }

  /**
   * Scrolls the row that shows the item into view; nothing happens when no row shows it.
   */
  public static void scrollToObject(TreeComponent table, Object item) {
    scrollTo(table, getRows(table).indexOf(item));
  }

  public static void scrollToItems(TreeComponent table, Collection items) {
    final List rows = getRows(table);
    for (Iterator it = items.iterator(); it.hasNext();) {
      final int row = rows.indexOf(it.next());
      if (row >= 0) {
        scrollTo(table, row);
        return;
      }
    }
  }

  private static Object itemAt(TreeComponent table, int viewRow) {
    return table.getColumnTableModel().getRowValue(table.convertRowIndexToModel(viewRow));
  }
}
