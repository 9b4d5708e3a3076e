package talvatra;

/**
 * Fixed user-facing strings of the conflict choice.
 */
final class ConflictTexts {

    private ConflictTexts() {
    }

    public static String getLabel() {
        return "Resolve with:";
    }

    public static String getDescription() {
        return "Choose the version that resolves the conflicts; it replaces the conflicted file.";
    }
}
