package talvatra;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.swing.StyledLabel;

/**
 * A table column that draws its own cells: each cell shows the styled text and the icon the
 * subclass gives for the row object.
 */
public abstract class IconColumn<T> extends StyledLabel implements Column, TableCellRenderer {
    private final ColumnGroup group;
    private final String name;
    private final StyledTextBuilder builder = new StyledTextBuilder(this);

    protected IconColumn(ColumnGroup group, String name) {
        this.group = Preconditions.checkNotNull(group);
        this.name = Preconditions.checkNotNull(name);
        setOpaque(true);
    }

    /**
     * @return the icon of the row object, null for none
     */
    protected abstract Icon getIcon(T value);

    /**
     * Writes the text of the row object.
     */
    public abstract void render(T value, StyledTextBuilder builder);

    public ColumnGroup getGroup() {
        return group;
    }

    public String getColumnName() {
        return name;
    }

    public String getHeader() {
        return getColumnName();
    }

    public TableCellRenderer getRenderer() {
        return this;
    }

    /**
     * The text between a value and its detail in brackets: none, the space before it parts them.
     */
    protected String getSeparator() {
        return "";
    }

    public CellSizer getSizer() {
        return null;
    }

    public int getWeight() {
        return 0;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        builder.reset();
        if (value != null) {
            render((T) value, builder);
        }
        builder.flush();
        setIcon(value != null ? getIcon((T) value) : null);
        setFont(table.getFont());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
        return this;
    }
}
