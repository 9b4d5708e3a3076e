package talvatra;

/**
 * Defaults of the editor documents.
 */
public final class EditorDefaults {
    /** The style of the first line typed into an empty document. */
    public static final LineStyle DEFAULT_STYLE = new LineStyle() {
        public String toString() {
            return "default";
        }
    };

    private EditorDefaults() {
    }
}
