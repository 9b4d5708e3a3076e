/*
 * Fixed user-facing strings for the revert command. Only getTitle and getKeepLocalHint go through
 * Messages2; the others return literals.
 */
package talvatra;

public final class RevertTexts {
    public static String getTitle() {
        // The translated form of the action name, whereas getLabel returns it untranslated.
        return Messages2.translate(getActionName());
    }

    /**
     * Uses the singular only when size is exactly 1. For example, 1 gives "of 1 entry?", while 0
     * and 3 give "of 0 entries?" and "of 3 entries?".
     */
    public static String getConfirmMessage(int size) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Are you sure to revert the local changes of ");
        buffer.append(size);
        if (size != 1) {
            buffer.append(" entries");
        } else {
            buffer.append(" entry");
        }

        buffer.append("?");
        return buffer.toString();
    }

    public static String getLabel() {
        return getActionName();
    }

    public static String getDescription() {
        return "Revert local changes.";
    }

    public static String getActionName() {
        return "Revert";
    }

    public static String getKeepLocalHint() {
        return "Click " + Messages2.label() + " to keep your local modifications.";
    }

    public static String getConfirmButton() {
        return "Revert";
    }

    public static String getDefaultButtonText() {
        return getConfirmButton();
    }

    public static String getDialogTitle() {
        return "Revert local changes";
    }

    public static String getDirectoryHint() {
        return "Select from what directories local changes should be reverted to their repository values.";
    }
}
