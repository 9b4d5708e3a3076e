package talvatra;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A table model whose rows are objects and whose columns bring their own names, renderers and
 * editors; shown by a {@link TreeComponent}. Column names are built once by
 * {@link #buildColumnNames()} and again on {@link #initColumns()}.
 */
public abstract class ColumnTableModel extends AbstractTableModel {
    private String[] columnNames;

    protected abstract String[] buildColumnNames();

    /**
     * @return the object shown in the row
     */
    public abstract Object getRowValue(int row);

    /**
     * Rebuilds the column names, after the columns changed.
     */
    protected void initColumns() {
        columnNames = buildColumnNames();
    }

    public int getColumnCount() {
        return getColumnNames().length;
    }

    public String getColumnName(int column) {
        return getColumnNames()[column];
    }

    /**
     * @return the renderer of the cell, null for the table's default
     */
    protected TableCellRenderer getCellRenderer(int row, int column) {
        return null;
    }

    /**
     * @return the editor of the cell, null for the table's default
     */
    protected TableCellEditor getCellEditor(int row, int column) {
        return null;
    }

    /**
     * A disabled row is shown greyed out.
     */
    public boolean isRowEnabled(int row) {
        return true;
    }

    /**
     * Compares two rows by one column, for sorting; {@code ascending} is the order being sorted
     * in, for columns that keep some rows first either way. Compares comparable values, else their
     * texts ignoring case; null first.
     */
    public int compareRows(int row1, int row2, int column, boolean ascending) {
        Object value1 = getValueAt(row1, column);
        Object value2 = getValueAt(row2, column);
        if (value1 == null || value2 == null) {
            return value1 == value2 ? 0 : value1 == null ? -1 : 1;
        }
        if (value1 instanceof Comparable && value1.getClass() == value2.getClass()) {
            return ((Comparable)value1).compareTo(value2);
        }

        return value1.toString().compareToIgnoreCase(value2.toString());
    }

    /**
     * Called once by the table that shows this model, when it is created.
     */
    protected void configureTable(TreeComponent table) {
    }

    private String[] getColumnNames() {
        if (columnNames == null) {
            initColumns();
        }

        return columnNames;
    }
}
