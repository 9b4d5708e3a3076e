package talvatra;

public final class ReplaceStrings {

    /**
     * The title is passed through Messages2.translate, while getTitle itself returns the
     * untranslated text.
     */
    public static String getCaption() {
        return Messages2.translate(getTitle());
    }

    public static String getDescription() {
        return "Mark file or directory as replaced (removed and added).";
    }

    public static String getTitle() {
        return "Mark Replaced";
    }

    /**
     * Inserts the count text as given, with no plural handling.
     */
    public static String getConfirmation(String count) {
        return "Do you want to mark " + count + " as replaced?";
    }

    /**
     * Uses "file" only when count is exactly 1. For example, 0 gives "0 files" and 1 gives "1
     * file".
     */
    public static String getConfirmation(int count) {
        return "Do you want to mark " + count + " " + (count == 1 ? "file" : "files") + " as replaced?";
    }

    public static String getHelpText() {
        return "Replacing is similar to removing and adding without history, just in one revision.";
    }

    public static String getButtonText() {
        return "Mark";
    }

    // The names the Mark Replaced action (MarkReplacedHandler) asks by; each leads to the text above.
    public static String title() {
        return getCaption();
    }

    /** The question naming what is marked (a target's name, or the items' common directory). */
    public static String message(Object subject) {
        return getConfirmation(String.valueOf(subject));
    }

    public static String yesButton() {
        return getButtonText();
    }

    public static String noButton() {
        return Messages2.getCancelLabel();
    }

}
