/*
 * Exercises FileTable over models built from ColumnTableModel and FileListModel. It covers sorting
 * through three entry points, hiding a column and showing it again, per-cell renderers with greyed
 * disabled rows, and the grouping of row changes into one table event. FilesModel serves three
 * fixed name-and-size rows. names reads column 0 in view order, so its result shows the current
 * sort.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.junit.Test;

public class FileTableTest {
    /**
     * A single shared instance, so the assertSame check can tell the model's renderer apart from
     * any default one.
     */
    private static final TableCellRenderer SIZE_RENDERER = new DefaultTableCellRenderer();

    /** Rows of name and size; the row "locked" is disabled; sizes have their own renderer. */
    private static final class FilesModel extends ColumnTableModel {
        /**
         * Sizes 20, 300 and 1 make the size order differ from the name order. By size the order is
         * locked (1), b.txt (20), a.txt (300). By name it is a.txt, b.txt, locked.
         */
        private final List rows = Arrays.asList(new Object[][] {
            {"b.txt", Integer.valueOf(20)}, {"a.txt", Integer.valueOf(300)}, {"locked", Integer.valueOf(1)}});

        protected String[] buildColumnNames() {
            return new String[] {"Name", "Size"};
        }

        public Object getRowValue(int row) {
            return rows.get(row);
        }

        public int getRowCount() {
            return rows.size();
        }

        public Object getValueAt(int row, int column) {
            return ((Object[])rows.get(row))[column];
        }

        protected TableCellRenderer getCellRenderer(int row, int column) {
            return column == 1 ? SIZE_RENDERER : null;
        }

        /**
         * Disabled state is decided by the name in column 0, so only the third row is disabled.
         */
        public boolean isRowEnabled(int row) {
            return !"locked".equals(getValueAt(row, 0));
        }
    }

    @Test
    public void sortingOrdersTheRowsByTheModelsComparison() {
        FileTable table = FileTable.create(new FilesModel());

        // Size ascending gives locked, b.txt, a.txt, so false here means ascending. true at the
        // next call gives the reverse, 300, 20, 1.
        table.sortBy(1, false);
        assertEquals(Arrays.asList("locked", "b.txt", "a.txt"), names(table));

        table.setSortOrder(1, true);
        assertEquals(Arrays.asList("a.txt", "b.txt", "locked"), names(table));

        // Name order with true is descending: "locked" sorts after "b.txt", which sorts after
        // "a.txt".
        table.getSortModel().sortByColumn(0, true);
        assertEquals(Arrays.asList("locked", "b.txt", "a.txt"), names(table));
    }

    @Test
    public void aHiddenColumnComesBackAtItsPlace() {
        FileTable table = FileTable.create(new FilesModel());
        TableColumn name = table.getTableColumn(0);

        table.setColumnVisible(0, false);
        assertEquals(1, table.getColumnCount());
        // After hiding, the table shows one column, yet getTableColumn(0) still finds the hidden
        // name column, so getTableColumn looks up by model index, not by view position.
        assertSame(name, table.getTableColumn(0));

        table.setColumnVisible(0, true);
        assertEquals(2, table.getColumnCount());
        // getColumnModel().getColumn(0) uses the view position, so this shows the name column back
        // in first place.
        assertSame(name, table.getColumnModel().getColumn(0));
    }

    @Test
    public void cellsAreDrawnByTheModelsRendererAndDisabledRowsGreyed() {
        TreeComponent table = TreeComponent.create(new FilesModel());

        assertSame(SIZE_RENDERER, table.getCellRenderer(0, 1));
        // Row 2 is "locked", which isRowEnabled rejects, so the prepared component must come back
        // disabled.
        Component locked = table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0);
        assertFalse(locked.isEnabled());
    }

    @Test
    public void rowChangesInsideAnUpdateReachTheTableOnceAtItsEnd() {
        final List rows = new ArrayList(Arrays.asList(new String[] {"a", "b"}));
        // Every row method reads the shared rows list. setRows clears and refills it with two
        // change notices inside one beginUpdate and endUpdate pair.
        FileListModel model = new FileListModel() {
            protected String[] getColumnNames() {
                return new String[] {"Name"};
            }

            public Object getRow(int row) {
                return rows.get(row);
            }

            public int getItemCount() {
                return rows.size();
            }

            public List getRows() {
                return rows;
            }

            public void setRows(List newRows) {
                beginUpdate();
                rows.clear();
                fireRowsChanged();
                rows.addAll(newRows);
                fireRowsChanged();
                endUpdate();
            }

            public Object getValueAt(int row, int column) {
                return getRow(row);
            }
        };
        FileTable table = FileTable.create(model);
        // A one-element array, so the anonymous listener can count into a final local.
        final int[] events = new int[1];
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                events[0]++;
            }
        });

        model.setItems(Arrays.asList(new String[] {"c", "d", "e"}));

        // The listener is added after FileTable.create, so only events from setItems are counted.
        // Exactly one is expected, although setRows fires twice.
        assertEquals(1, events[0]);
        assertEquals(3, table.getRowCount());
        assertSame(table, model.getTable());
    }

    private static List names(FileTable table) {
        Object[] names = new Object[table.getRowCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = table.getValueAt(i, 0);
        }
        return Arrays.asList(names);
    }
}
