package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A {@link FileListModel} over a list of row objects whose columns are {@link Column}s: every cell
 * holds its row object, which the column's renderer shows, rows are sorted by the column's order,
 * and columns can be hidden in the table that shows the model.
 */
public class FilteredColumnModel extends FileListModel {
    private final List columns;
    private final Set hiddenColumns = new HashSet();
    private List rows = new ArrayList();

    public static FilteredColumnModel create(List columns, boolean sortable) {
        return new FilteredColumnModel(columns, sortable);
    }

    protected FilteredColumnModel(List columns, boolean sortable) {
        this.columns = new ArrayList(columns);
        setSortable(sortable);
    }

    /**
     * @return all columns, hidden ones included, in model order
     */
    /**
     * Keeps the table's selection across each rebuild of the rows.
     */
    public void addListener(TableSyncHandler handler) {
        setSyncHandler(handler);
    }

    public List getColumns() {
        return Collections.unmodifiableList(columns);
    }

    protected String[] getColumnNames() {
        String[] names = new String[columns.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getColumn(i).getColumnName();
        }
        return names;
    }

    public Object getRow(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    public int getItemCount() {
        return rows.size();
    }

    public List getRows() {
        return Collections.unmodifiableList(rows);
    }

    public void setRows(List rows) {
        beginUpdate();
        this.rows = new ArrayList(rows);
        fireRowsChanged();
        endUpdate();
    }

    /**
     * Every cell holds the whole row object; the column's renderer picks out what it shows.
     */
    public Object getValueAt(int row, int column) {
        return getRow(row);
    }

    protected TableCellRenderer getCellRenderer(int row, int column) {
        return getColumn(column).getRenderer();
    }

    /**
     * The column orders the rows in the direction it is told; the table's sorter turns the
     * result around itself for a descending order, so a descending result is handed on negated.
     */
    public int compareRows(int row1, int row2, int column, boolean ascending) {
        int order = getColumn(column).compare(getRow(row1), getRow(row2), !ascending);
        return ascending ? order : -order;
    }

    /**
     * Hides the column in the table (now, or when the table is created).
     */
    public void hide(Column column) {
        hiddenColumns.add(column);
        if (getTable() instanceof FileTable) {
            ((FileTable)getTable()).setColumnVisible(columns.indexOf(column), false);
        }
    }

    /**
     * Hides the columns hidden so far in the table just created for this model.
     */
    void hideColumns(FileTable table) {
        for (Iterator i = hiddenColumns.iterator(); i.hasNext();) {
            table.setColumnVisible(columns.indexOf(i.next()), false);
        }
    }

    /**
     * @return the highest row height the columns need, 0 when none needs more than the default
     */
    public int getMaxWeight() {
        int max = 0;
        for (Iterator i = columns.iterator(); i.hasNext();) {
            max = Math.max(max, ((Column)i.next()).getWeight());
        }
        return max;
    }

    /**
     * Tells the table that the rows changed in place.
     */
    public void refresh() {
        fireRowsChanged();
    }

    public void refreshRows() {
        refresh();
    }

    public TreeComponent getComponent() {
        return getTable();
    }

    public TreeComponent getModel() {
        return getTable();
    }

    public TreeComponent getFilteredRows() {
        return getTable();
    }

    protected void configureTable(TreeComponent table) {
        super.configureTable(table);
        for (int i = 0; i < columns.size(); i++) {
            CellSizer sizer = getColumn(i).getSizer();
            TableColumn tableColumn = table.getTableColumn(i);
            if (sizer != null && tableColumn != null) {
                tableColumn.setPreferredWidth(sizer.getPreferredWidth(table));
            }
        }
        int weight = getMaxWeight();
        if (weight > table.getRowHeight()) {
            table.setRowHeight(weight);
        }
    }

    private Column getColumn(int column) {
        return (Column)columns.get(column);
    }
}
