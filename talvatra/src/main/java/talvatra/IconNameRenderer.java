package talvatra;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The name column of a file table: each row shows its entry's name, as the name provider gives
 * it, with the status icon and the status tool tip the subclass gives for the entry. Rows are
 * ordered by name, ignoring case.
 */
public abstract class IconNameRenderer extends DefaultTableCellRenderer implements Column {
    private final NameProvider nameProvider;

    protected IconNameRenderer(NameProvider nameProvider) {
        this.nameProvider = Preconditions.checkNotNull(nameProvider);
    }

    protected abstract Icon getStatusIcon(ConflictEntry entry);

    protected abstract String getStatusTooltip(ConflictEntry entry);

    public String getColumnName() {
        return "Name";
    }

    public TableCellRenderer getRenderer() {
        return this;
    }

    public CellSizer getSizer() {
        return null;
    }

    /**
     * Null rows and then null names come last in either direction; names are compared ignoring
     * case and reversed for a descending order.
     */
    public int compare(Object first, Object second, boolean reverse) {
        int order = CompareUtils.compareNullity(first, second);
        if (order != 0 || first == null) {
            return order;
        }
        String name1 = nameProvider.getName(first);
        String name2 = nameProvider.getName(second);
        order = CompareUtils.compareNullity(name1, name2);
        if (order != 0 || name1 == null) {
            return order;
        }
        return CompareUtils.applyOrder(CompareUtils.compareIgnoreCase(name1, name2), reverse);
    }

    /**
     * The status icons fit the table's default row height.
     */
    public int getWeight() {
        return 0;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        ConflictEntry entry = (ConflictEntry) value;
        setText(entry != null ? nameProvider.getName(entry) : null);
        setIcon(entry != null ? getStatusIcon(entry) : null);
        setToolTipText(entry != null ? getStatusTooltip(entry) : null);
        return this;
    }
}
