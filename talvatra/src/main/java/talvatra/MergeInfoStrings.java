/*
 * Fixed English UI strings for the merge-info editor; only the title passes through
 * Messages2.toMenuText. The edit label and warning become the heading and warning of
 * EditMergeInfoDialog, and the name labels its text field.
 */
package talvatra;

public final class MergeInfoStrings {

    public static String getMergeInfoTitle() {
        return Messages2.toMenuText("Merge Info");
    }

    public static String getEditDescription() {
        return "Edit the svn:mergeinfo property for the selected directory.";
    }

    public static String getEditTitle() {
        return "Edit Merge Info";
    }

    public static String getMergeInfoName() {
        return "Merge Info";
    }

    public static String getEditLabel() {
        return "Edit svn:mergeinfo (for advanced users only!)";
    }

    public static String getEditWarning() {
        return "Warning! Changing the svn:mergeinfo can seriously confuse merge-tracking. Alternatively use the Merge command with the 'Record only' option selected.";
    }

}
