/*
 * Holds a column's title and passes its alignment to ColumnBase. The column object serves as its
 * own TableCellRenderer, and its text comes from the subclass's toText.
 */
package talvatra;

import javax.swing.table.TableCellRenderer;

public abstract class AbstractNamedRenderer extends ColumnBase implements Column {
    private final String name;

    protected abstract String toText(Object objectObj);

    public AbstractNamedRenderer(TextAlignment textAlignment, String title) {
        super(textAlignment);
        if (title == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        name = title;
    }

    public final String getColumnName() {
        return name;
    }

    /**
     * Returning this as a TableCellRenderer compiles only because the class, through ColumnBase or
     * Column, is itself a cell renderer.
     */
    public final TableCellRenderer getRenderer() {
        return this;
    }

    /**
     * Returns null by default. The method is not final, so a subclass can override it to supply a
     * CellSizer.
     */
    public CellSizer getSizer() {
        return null;
    }

    public final String getText(Object object) {
        return toText(object);
    }
}
