package talvatra;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of a table column whose cells hold whole row objects: each cell shows the text and icon
 * the subclass gives for the row object, aligned as the column says. The column's own icon, when
 * it has one, sets the row height it needs.
 */
public abstract class ColumnBase implements TableCellRenderer {
    private final DefaultTableCellRenderer label = new DefaultTableCellRenderer();

    protected ColumnBase(TextAlignment alignment) {
        label.setHorizontalAlignment(alignment == TextAlignment.RIGHT ? SwingConstants.RIGHT : SwingConstants.LEFT);
    }

    /**
     * @return the text of the row object, null for an empty cell
     */
    protected abstract String getTextAt(Object value, int row);

    /**
     * @return the icon of the row object, null for none
     */
    protected Icon toIcon(Object value) {
        return null;
    }

    /**
     * @return the icon all rows of the column share in size, null for none
     */
    protected Icon getIcon() {
        return null;
    }

    public int getWeight() {
        Icon icon = getIcon();
        return icon != null ? icon.getIconHeight() : 0;
    }

    /**
     * @return the text color of the row object, null for the table's
     */
    protected Color getStatusColorObject(Object value) {
        return getCellColor(value);
    }

    protected Color getCellColor(Object value) {
        return null;
    }

    /**
     * @return the tool tip of the row object's cell, null for none
     */
    protected String getTooltip(Object value) {
        return null;
    }

    /**
     * @return the background of the row object, null for the table's
     */
    protected Color colorOfObject(Object value) {
        return null;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        label.setForeground(null);
        label.setBackground(null);
        label.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        label.setText(value != null ? getTextAt(value, row) : null);
        label.setIcon(value != null ? toIcon(value) : null);
        label.setToolTipText(value != null ? getTooltip(value) : null);
        final Color foreground = value != null && !isSelected ? getStatusColorObject(value) : null;
        final Color background = value != null && !isSelected ? colorOfObject(value) : null;
        if (foreground != null) {
            label.setForeground(foreground);
        }
        if (background != null) {
            label.setBackground(background);
        }
        return label;
    }
}
