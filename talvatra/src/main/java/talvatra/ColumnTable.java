package talvatra;

import java.util.Collections;
import java.util.List;

/**
 * The columns of a file table, shown or hidden by their titles; bound to a {@link ColumnTarget}, it
 * follows the target's choice.
 */
public final class ColumnTable implements ChangeListener2 {
    private final List columns;
    private final TreeComponent table;
    private ColumnTarget target;

    /**
     * @param columns all {@link Column}s of the table's model, in model order
     */
    public ColumnTable(List columns, TreeComponent table) {
        this.columns = Preconditions.checkNotNull(columns);
        this.table = Preconditions.checkNotNull(table);
    }

    public List getColumnList() {
        return Collections.unmodifiableList(columns);
    }

    /**
     * Shows or hides the column with the title; a title no column has changes nothing.
     */
    public void setColumnVisible(String title, boolean visible) {
        for (int i = 0; i < columns.size(); i++) {
            if (((Column) columns.get(i)).getColumnName().equals(title)) {
                ((FileTable) table).setColumnVisible(i, visible);
                return;
            }
        }
    }

    /**
     * Shows the target's choice now and on each of its changes, until removed from its listeners. A
     * target without a choice first takes the columns the table hides by default.
     */
    public void showFrom(ColumnTarget target) {
        this.target = target;
        final boolean chosen = target.isChosen();
        for (int i = 0; i < columns.size() && !chosen; i++) {
            if (!((FileTable) table).isColumnVisible(i)) {
                target.setVisible(((Column) columns.get(i)).getColumnName(), false);
            }
        }
        target.getListeners().addListener(this);
        onChange();
    }

    public void onChange() {
        for (int i = 0; i < columns.size(); i++) {
            ((FileTable) table).setColumnVisible(i, target.isVisible(((Column) columns.get(i)).getColumnName()));
        }
    }
}
