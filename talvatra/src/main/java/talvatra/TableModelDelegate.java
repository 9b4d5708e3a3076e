/*
 * Wraps a ColumnTableModel and forwards columns, rows, cell values, editing and renderers to it.
 * It registers itself as that model's listener, so subclasses receive its changes through
 * tableChanged. Column count, column names, row count and row enabling are final. Row values, cell
 * values, editing and renderers may be overridden.
 */
package talvatra;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

public abstract class TableModelDelegate extends ColumnTableModel implements TableModelListener {
    private final ColumnTableModel delegate;

    protected TableModelDelegate(ColumnTableModel delegate) {
        // Rejects a null delegate before any field is set or listener is added.
        Preconditions.checkNotNull(delegate);

        this.delegate = delegate;

        // Subscribes to the wrapped model, so tableChanged in a subclass fires whenever the
        // wrapped model reports a change.
        delegate.addTableModelListener(this);
    }

    @Override
    protected TableCellRenderer getCellRenderer(int row, int column) {
        return delegate.getCellRenderer(row, column);
    }

    @Override
    public final int getColumnCount() {
        return delegate.getColumnCount();
    }

    @Override
    public final String getColumnName(int column) {
        return delegate.getColumnName(column);
    }

    @Override
    public final boolean isRowEnabled(int row) {
        return delegate.isRowEnabled(row);
    }

    @Override
    protected final String[] buildColumnNames() {
        // Header names come straight from the wrapped model, so they always match its columns.
        return delegate.buildColumnNames();
    }

    final ColumnTableModel getDelegate() {
        return delegate;
    }

    @Override
    public Object getRowValue(int i) {
        return delegate.getRowValue(i);
    }

    public final int getRowCount() {
        return delegate.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return delegate.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return delegate.isCellEditable(rowIndex, columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        delegate.setValueAt(aValue, rowIndex, columnIndex);
    }
}
