package talvatra;

import javax.swing.Icon;

public abstract class IconlessRenderer<T> extends AbstractIconRenderer {
    protected IconlessRenderer(String title) {
        super(title);
        if (title == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected final Icon toIcon(Object object) {
        return null;
    }

    /**
     * The cell text of a row; a column gives this, describeItem or toText.
     */
    protected String getCellText(Object object) {
        return describeItem((T) object);
    }

    protected String describeItem(T item) {
        return toText(item);
    }

    @Override
    protected String toText(Object object) {
        return getCellText(object);
    }

    public int compare(Object objectA, Object objectB, boolean asc) {
        return compareEntries(objectA, objectB, asc);
    }

    /**
     * Orders two rows by their cell text unless the column orders them otherwise.
     */
    public int compareEntries(Object objectA, Object objectB, boolean asc) {
        return compareItems((T) objectA, (T) objectB, asc);
    }

    public int compareItems(T itemA, T itemB, boolean asc) {
        return compareTexts(itemA, itemB, asc);
    }
}
