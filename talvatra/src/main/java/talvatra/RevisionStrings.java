/*
 * User-facing texts of the revision chooser: the dialog title for a path and the select button
 * label.
 */
package talvatra;

final class RevisionStrings {
    public static String getRevisionsTitle(String path) {
        return "Revisions for " + path;
    }

    public static String getSelectButtonText() {
        return "Select";
    }
}
