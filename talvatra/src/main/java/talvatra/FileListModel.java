package talvatra;

import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * A {@link ColumnTableModel} over a list of row objects, for a {@link FileTable} that may sort it
 * by its columns. Changes made between {@link #beginUpdate()} and {@link #endUpdate()} reach the
 * table as one.
 */
public abstract class FileListModel extends ColumnTableModel {
    private TreeComponent table;
    private boolean sortable = true;
    private int updateDepth;
    private boolean changed;
    private TableSyncHandler syncHandler;
    private boolean captured;

    protected abstract String[] getColumnNames();

    /**
     * @return the row object, null when the index is out of range
     */
    public abstract Object getRow(int row);

    public abstract int getItemCount();

    public abstract List getRows();

    public abstract void setRows(List rows);

    public void setItems(List rows) {
        setRows(rows);
    }

    public int getRowCount() {
        return getItemCount();
    }

    public Object getRowValue(int row) {
        return getRow(row);
    }

    protected String[] buildColumnNames() {
        return getColumnNames();
    }

    /**
     * Whether the table sorts the rows by a click on a column header; set before the table is
     * created.
     */
    protected void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public boolean isSortable() {
        return sortable;
    }

    protected void configureTable(TreeComponent table) {
        this.table = table;
    }

    /**
     * @return the table that shows this model, null before it is created
     */
    public TreeComponent getTable() {
        return table;
    }

    public TreeComponent getItems() {
        return getTable();
    }

    public ListSelectionModel getSelectionModel() {
        return table.getSelectionModel();
    }

    /** The handler that keeps the selection across the updates of this model. */
    public void setSyncHandler(TableSyncHandler syncHandler) {
        this.syncHandler = syncHandler;
    }

    protected void beginUpdate() {
        if (updateDepth == 0 && syncHandler != null && table != null) {
            syncHandler.capture(this);
            captured = true;
        }
        updateDepth++;
    }

    protected void endUpdate() {
        Preconditions.checkState(updateDepth > 0);
        updateDepth--;
        if (updateDepth == 0 && changed) {
            changed = false;
            fireTableDataChanged();
        }
        if (updateDepth == 0 && captured) {
            captured = false;
            syncHandler.restore(this);
        }
    }

    /**
     * Tells the table that the rows changed, at the end of the update when one is running.
     */
    protected void fireRowsChanged() {
        if (updateDepth > 0) {
            changed = true;
        } else {
            fireTableDataChanged();
        }
    }
}
