/*
 * Fixed English UI strings for the patch feature. The menu label is the action name passed through
 * Messages2.toMenuText.
 */
package talvatra;

public final class ApplyPatchStrings {

    public static String getPatchTitle() {
        return "Patch";
    }

    public static String getApplyPatchName() {
        return "Apply Patch";
    }

    public static String getApplyPatchLabel() {
        return Messages2.toMenuText(getApplyPatchName());
    }

    public static String getApplyPatchDescription() {
        return "Apply patch to current working copy.";
    }

    public static String getPatchName() {
        return "Patch";
    }

    public static String getApplyPatchConfigured() {
        return "Apply patch as configured.";
    }

    public static String getPathLabel() {
        return "Path";
    }

    public static String getProblemLabel() {
        return "Problem";
    }

    /**
     * Appends the given file name to the title, so "fix.diff" gives "Apply Patch Preview for
     * fix.diff".
     */
    public static String getPreviewTitle(String patchFileName) {
        return "Apply Patch Preview for " + patchFileName;
    }

}
