package talvatra;

/**
 * Finds the block of a merge item in a document.
 */
public final class SpanLookup {
    private SpanLookup() {
    }

    /**
     * @return the item when lines of the document belong to it, else null
     */
    public static Position2 findSpan(EditorDocument document, MergeItem item) {
        return document.getLineTree().firstLineOf(item) != null ? item : null;
    }
}
