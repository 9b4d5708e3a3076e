/*
 * Three fixed target modes, each with a persistence key and a display label. saveMode writes a
 * mode's key, and loadMode maps a stored key back to the matching constant.
 */
package talvatra;

/**
 * Defines how to select the target path.
 */
public final class CheckOutTargetMode implements NamedItem2 {
    /**
     * The keys are what gets stored, so changing one makes previously saved settings fail to load.
     */
    public static final CheckOutTargetMode DIRECT = new CheckOutTargetMode("direct", "Directly into the above directory");
    public static final CheckOutTargetMode SUBDIRECTORY = new CheckOutTargetMode("subdirectory", Messages2.toLabel("Into subdirectory"));
    public static final CheckOutTargetMode REPOSITORY_RELATIVE = new CheckOutTargetMode("repository-relative", "Relative to repository root");

    private final String key;
    private final String label;

    private CheckOutTargetMode(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getName() {
        return label;
    }

    public static void saveMode(StateWriter stateElement, String key, CheckOutTargetMode mode) {
        stateElement.putString(key, mode != null ? mode.key : null);
    }

    /**
     * A missing entry falls back to the default's key, and the result is null when both are
     * absent. An unknown key throws KeywordFormatException.
     */
    public static CheckOutTargetMode loadMode(StateReader stateElement, String key, CheckOutTargetMode defaultValue) throws KeywordFormatException {
        final String modeKey = stateElement.readString(key, defaultValue != null ? defaultValue.key : null);
        if (modeKey == null) {
            return null;
        } else if (DIRECT.key.equals(modeKey)) {
            return DIRECT;
        } else if (SUBDIRECTORY.key.equals(modeKey)) {
            return SUBDIRECTORY;
        } else if (REPOSITORY_RELATIVE.key.equals(modeKey)) {
            return REPOSITORY_RELATIVE;
        } else {
            throw new KeywordFormatException(modeKey);
        }
    }
}
