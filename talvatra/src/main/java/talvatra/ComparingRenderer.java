package talvatra;

public abstract class ComparingRenderer<T> extends IconlessRenderer<T> {
    protected ComparingRenderer(String title) {
        super(title);
    }

    /**
     * The cell text of a row as a column that names it by its label gives it.
     */
    protected String getCellText(Object object) {
        return getLabel((T) object);
    }

    protected String getLabel(T value) {
        return super.getCellText(value);
    }

    /**
     * Sorts by the case-insensitive text of each value.
     */
    public final int compare(Object objectA, Object objectB, boolean asc) {
        return compareTexts(objectA, objectB, asc);
    }
}
