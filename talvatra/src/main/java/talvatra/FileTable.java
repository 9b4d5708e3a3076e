package talvatra;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultRowSorter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;

/**
 * A {@link TreeComponent} whose rows can be sorted by a column, by code or by clicking the column
 * header (rows are compared by {@link ColumnTableModel#compareRows}), and whose columns can be
 * hidden.
 */
public class FileTable extends TreeComponent {
    /** The rows are sorted by a click on a column header. */
    public static final int SORTABLE = 1;
    /** The columns can be dragged to another place. */
    public static final int REORDERABLE = 2;
    /** The columns can be resized. */
    public static final int RESIZABLE = 4;

    private final Map hiddenColumns = new HashMap();
    private final RowComparator sorter;

    public static FileTable create(ColumnTableModel model) {
        return new FileTable(model);
    }

    public static FileTable of(ColumnTableModel model) {
        return create(model);
    }

    protected FileTable(ColumnTableModel model) {
        super(model);
        sorter = new RowComparator(model);
        setRowSorter(sorter);
        boolean sortable = !(model instanceof FileListModel) || ((FileListModel)model).isSortable();
        setFlags((sortable ? SORTABLE : 0) | REORDERABLE | RESIZABLE);
        if (model instanceof FilteredColumnModel) {
            ((FilteredColumnModel)model).hideColumns(this);
        }
    }

    /**
     * Sets which of {@link #SORTABLE}, {@link #REORDERABLE} and {@link #RESIZABLE} the table
     * allows.
     */
    public void setFlags(int flags) {
        for (int i = 0; i < getModel().getColumnCount(); i++) {
            sorter.setSortable(i, (flags & SORTABLE) != 0);
        }
        getTableHeader().setReorderingAllowed((flags & REORDERABLE) != 0);
        getTableHeader().setResizingAllowed((flags & RESIZABLE) != 0);
    }

    /**
     * Sorts the rows by the model column, in descending order if {@code descending}.
     */
    public void sortBy(int column, boolean descending) {
        sorter.setSortKeys(Collections.singletonList(new RowSorter.SortKey(column, descending ? SortOrder.DESCENDING : SortOrder.ASCENDING)));
    }

    public void sortByColumn(int column, boolean descending) {
        sortBy(column, descending);
    }

    public void setSortColumn(int column, boolean descending) {
        sortBy(column, descending);
    }

    public void setSortOrder(int column, boolean descending) {
        sortBy(column, descending);
    }

    public void configure(int column, boolean descending) {
        sortBy(column, descending);
    }

    /**
     * The table keeps its sort order itself.
     */
    public FileTable getSortModel() {
        return this;
    }

    public boolean isColumnVisible(int modelColumn) {
        return !hiddenColumns.containsKey(Integer.valueOf(modelColumn));
    }

    /**
     * Hides or shows again the column of the model column. A shown column goes back to its place
     * among the shown columns by model order.
     */
    public void setColumnVisible(int modelColumn, boolean visible) {
        Integer key = Integer.valueOf(modelColumn);
        if (visible) {
            TableColumn column = (TableColumn)hiddenColumns.remove(key);
            if (column == null) {
                return;
            }
            getColumnModel().addColumn(column);
            int target = 0;
            while (target < getColumnModel().getColumnCount() - 1 && getColumnModel().getColumn(target).getModelIndex() < modelColumn) {
                target++;
            }
            getColumnModel().moveColumn(getColumnModel().getColumnCount() - 1, target);
        } else {
            TableColumn column = super.getTableColumn(modelColumn);
            if (column != null) {
                getColumnModel().removeColumn(column);
                hiddenColumns.put(key, column);
            }
        }
    }

    @Override
    public TableColumn getTableColumn(int modelColumn) {
        TableColumn column = super.getTableColumn(modelColumn);
        return column != null ? column : (TableColumn)hiddenColumns.get(Integer.valueOf(modelColumn));
    }

    /**
     * Orders the rows by their model indexes, through the model's compareRows.
     */
    private static final class RowComparator extends DefaultRowSorter {
        RowComparator(final ColumnTableModel model) {
            setModelWrapper(new ModelWrapper() {
                public Object getModel() {
                    return model;
                }

                public int getColumnCount() {
                    return model.getColumnCount();
                }

                public int getRowCount() {
                    return model.getRowCount();
                }

                public Object getValueAt(int row, int column) {
                    return Integer.valueOf(row);
                }

                public Object getIdentifier(int row) {
                    return Integer.valueOf(row);
                }
            });
            this.model = model;
        }

        private final ColumnTableModel model;

        @Override
        public Comparator getComparator(final int column) {
            List keys = getSortKeys();
            final boolean ascending = keys.isEmpty() || ((SortKey)keys.get(0)).getSortOrder() != SortOrder.DESCENDING;
            return new Comparator() {
                public int compare(Object row1, Object row2) {
                    return model.compareRows(((Integer)row1).intValue(), ((Integer)row2).intValue(), column, ascending);
                }
            };
        }

        @Override
        protected boolean useToString(int column) {
            return false;
        }
    }
}
