package talvatra;

/**
 * Defaults of the editor documents.
 */
public final class EditorDefaults {
    /** The style of lines that typing creates. */
    public static final LineStyle DEFAULT_STYLE = new LineStyle() {
        public String toString() {
            return "default";
        }
    };

    private EditorDefaults() {
    }
}
