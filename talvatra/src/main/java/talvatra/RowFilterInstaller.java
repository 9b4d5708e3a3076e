/*
 * Lets a table's rows be dragged out and dropped back in, through one Handler per table that
 * handlerOf finds or creates. A drag packs the selected row values, plus whatever extra flavors
 * the ChangeFilter fills in, into a Rows transferable. A drop reads the rows back through
 * ROWS_FLAVOR. It then either moves them within the table by the moveRule or hands them to the
 * addRule.
 */
package talvatra;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Drag and drop of a table's rows: install makes the selected rows draggable with the given
 * actions, offering the row values and whatever the ChangeFilter adds; AddRuleInstaller and
 * MoveRuleInstaller let the same table take rows dropped on it.
 */
public final class RowFilterInstaller {
  /** The row values of a drag inside this program, as a List. */
  static final DataFlavor ROWS_FLAVOR = new DataFlavor(List.class, "Table rows");

  private RowFilterInstaller() {
  }

  public static void install(TreeComponent table, int actions, ChangeFilter filter) {
    // The table's existing Handler is reused, so install keeps any addRule or moveRule already set
    // on it.
    final Handler handler = handlerOf(table);
    handler.actions = actions;
    handler.filter = filter;
    table.setDragEnabled(true);
  }

  static Handler handlerOf(TreeComponent table) {
    // Only a Handler of this class is reused; any other transfer handler is replaced.
    if (table.getTransferHandler() instanceof Handler) {
      return (Handler) table.getTransferHandler();
    }
    final Handler handler = new Handler();
    table.setTransferHandler(handler);
    // The table then fills the viewport, so rows can be dropped on the empty area below the last
    // row.
    table.setFillsViewportHeight(true);
    return handler;
  }

  /**
   * The values of the selected rows, in row order.
   */
  static List getSelectedValues(TreeComponent table) {
    final List items = new ArrayList();
    final int[] rows = table.getSelectedRows();
    for (int i = 0; i < rows.length; i++) {
      // The view row is mapped to the model row, so a sorted or filtered table still yields the
      // value of the row that was clicked.
      items.add(table.getColumnTableModel().getRowValue(table.convertRowIndexToModel(rows[i])));
    }
    return items;
  }

  static final class Handler extends TransferHandler {
    int actions = NONE;
    ChangeFilter filter;
    AddRule addRule;
    MoveRule moveRule;

    @Override
    public int getSourceActions(JComponent c) {
      // The actions given to install are widened by those the filter asks for.
      return actions | (filter != null ? filter.getSourceActions() : NONE);
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
      final List items = getSelectedValues((TreeComponent) c);
      final Map flavors = new LinkedHashMap();
      // Returning null cancels the drag: nothing is selected, or the filter refuses the rows. The
      // filter may put extra flavors and their data into the map.
      if (items.isEmpty() || filter != null && !filter.acceptsAll(items, flavors)) {
        return null;
      }
      return new Rows(items, flavors);
    }

    @Override
    public boolean canImport(TransferSupport support) {
      final List items = rowsOf(support);
      if (items == null || items.isEmpty()) {
        return false;
      }
      // Moving wins over adding: rows both rules accept are moved.
      if (moveRule != null && moveRule.canMoveTo(items, insertAt(support))) {
        return true;
      }
      return addRule != null && addRule.canAdd(items);
    }

    @Override
    public boolean importData(TransferSupport support) {
      if (!canImport(support)) {
        return false;
      }
      final List items = rowsOf(support);
      final int insertAt = insertAt(support);
      if (moveRule != null && moveRule.canMoveTo(items, insertAt)) {
        moveRule.moveTo(items, insertAt);
      } else {
        // canImport passed and moving is not possible here, so addRule is set and accepted the
        // rows.
        addRule.returnToAvailable(items);
      }
      return true;
    }

    /**
     * The row before which dropped rows go: the drop row, or after the last row when dropped below.
     */
    private int insertAt(TransferSupport support) {
      if (support.isDrop() && support.getDropLocation() instanceof JTable.DropLocation) {
        final int row = ((JTable.DropLocation) support.getDropLocation()).getRow();
        if (row >= 0) {
          return row;
        }
      }
      // With no drop row, the rows go at the end: with a moveRule of 5 rows, insertAt is 5.
      // Without a moveRule it is 0.
      return moveRule != null ? moveRule.getRowCount() : 0;
    }

    private static List rowsOf(TransferSupport support) {
      if (!support.isDataFlavorSupported(ROWS_FLAVOR)) {
        return null;
      }
      try {
        // Data that cannot be read counts as no rows, so the drop is refused.
        return (List) support.getTransferable().getTransferData(ROWS_FLAVOR);
      } catch (UnsupportedFlavorException e) {
        return null;
      } catch (java.io.IOException e) {
        return null;
      }
    }
  }

  /**
   * The dragged row values, and the data of the further flavors.
   */
  static final class Rows implements Transferable {
    private final List items;
    private final Map flavors;

    Rows(List items, Map flavors) {
      // The rows are copied into a read-only list, so changes to the given list after the drag
      // starts do not alter what is dropped.
      this.items = Collections.unmodifiableList(new ArrayList(items));
      this.flavors = flavors;
    }

    public DataFlavor[] getTransferDataFlavors() {
      final List all = new ArrayList();
      all.add(ROWS_FLAVOR);
      // ROWS_FLAVOR comes first, then the filter's flavors in the order they were added.
      all.addAll(flavors.keySet());
      return (DataFlavor[]) all.toArray(new DataFlavor[all.size()]);
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return ROWS_FLAVOR.equals(flavor) || flavors.containsKey(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
      if (ROWS_FLAVOR.equals(flavor)) {
        return items;
      }
      if (!flavors.containsKey(flavor)) {
        throw new UnsupportedFlavorException(flavor);
      }
      return flavors.get(flavor);
    }
  }
}
