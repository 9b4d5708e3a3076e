/*
 * Presents a caller-supplied ITableColumn as a table column, taking name, text, icon and ordering
 * from it. It also serves as its own cell renderer.
 */
package talvatra;

import com.miratra.openapi.gui.table.ITableColumn;

import javax.swing.Icon;
import javax.swing.table.TableCellRenderer;

public final class TableColumnAdapter extends AbstractColumn implements Column {
    private final ITableColumn column;

    public TableColumnAdapter(ITableColumn column) {
        // Right alignment is fixed at construction from the column's flag.
        super(column.isRightAligned() ? TextAlignment.RIGHT : TextAlignment.LEFT);
        this.column = column;
    }

    public String getColumnName() {
        return column.getColumnName();
    }

    protected String getText(Object element, int col) {
        // The column index is ignored; the text depends only on the row element.
        return column.getText(element);
    }

    public int compare(Object lower, Object upper, boolean reverse) {
        // A reversed sort negates the column's own comparison result.
        return CompareUtils.applyOrder(column.compare(lower, upper), reverse);
    }

    public CellSizer getSizer() {
        return null;
    }

    protected Icon getIcon(Object element) {
        return column.getIcon(element);
    }

    public TableCellRenderer getRenderer() {
        return this;
    }

    public int getWeight() {
        return 0;
    }
}
