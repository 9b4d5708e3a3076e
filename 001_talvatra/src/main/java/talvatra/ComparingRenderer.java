package talvatra;

public abstract class ComparingRenderer extends IconlessRenderer {
    protected ComparingRenderer(String title) {
        super(title);
    }

    /**
     * Sorts by the case-insensitive text of each value.
     */
    public final int compare(Object objectA, Object objectB, boolean asc) {
        return compareTexts(objectA, objectB, asc);
    }
}
