package talvatra;

/**
 * The documents of a merge view by their index (0 the left one, 1 the merge one, 2 the base), as
 * the colours of a merge document look up where a block of another document stands; and the kinds
 * of change a line can show.
 */
public final class DiffCategory {
    public static final CategoryKind NONE = new CategoryKind("none");
    public static final CategoryKind CHANGED = new CategoryKind("changed");
    public static final CategoryKind ADDED = new CategoryKind("added");
    public static final CategoryKind REMOVED = new CategoryKind("removed");

    private final EditorDocument[] sources = new EditorDocument[3];

    /**
     * The documents are made after their colours, so they are set afterwards.
     */
    public void setSource(int index, EditorDocument document) {
        sources[index] = document;
    }

    public EditorDocument getSource(int index) {
        return sources[index];
    }
}
