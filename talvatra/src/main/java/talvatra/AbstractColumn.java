package talvatra;

import javax.swing.Icon;

/**
 * A {@link ColumnBase} whose subclasses give a cell's text by {@link #getText(Object, int)} and
 * its icon by {@link #getIcon(Object)}.
 */
public abstract class AbstractColumn extends ColumnBase {
    protected AbstractColumn(TextAlignment alignment) {
        super(alignment);
    }

    protected abstract String getText(Object value, int row);

    protected Icon getIcon(Object value) {
        return null;
    }

    protected final String getTextAt(Object value, int row) {
        return getText(value, row);
    }

    protected final Icon toIcon(Object value) {
        return getIcon(value);
    }
}
