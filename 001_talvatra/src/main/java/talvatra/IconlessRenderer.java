package talvatra;

import javax.swing.Icon;

public abstract class IconlessRenderer extends AbstractIconRenderer {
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
     * The cell text of a row; a column gives this or toText.
     */
    protected String getCellText(Object object) {
        return toText(object);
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
        return compareTexts(objectA, objectB, asc);
    }
}
