/*
 * Holds the fixed titles and descriptions for the file view's filter options (subdirectories,
 * ignored, unversioned, unchanged, remote changed and change set) and for the table column
 * chooser. Most strings are literals. The table columns title goes through a message lookup, and
 * the columns note is assembled from property names and column labels.
 */
package talvatra;

public final class FileFilterTexts {
    public static String getSubdirectoriesTitle() {
        return "Files from Subdirectories";
    }

    public static String getSubdirectoriesDescription() {
        return "If selected, files from subdirectories will be shown, otherwise only those from the current directory.";
    }

    public static String getIgnoredTitle() {
        return "Ignored Files";
    }

    public static String getIgnoredDescription() {
        return "If selected, ignored files will be shown.";
    }

    public static String getUnversionedTitle() {
        return "Unversioned Files";
    }

    public static String getUnversionedDescription() {
        return "If selected, unversioned files will be shown.";
    }

    public static String getUnchangedTitle() {
        return "Unchanged Files";
    }

    public static String getUnchangedDescription() {
        return "If selected, unchanged files will be shown.";
    }

    public static String getRemoteChangedTitle() {
        return "Remote Changed Files";
    }

    public static String getRemoteChangedDescription() {
        return "When selected, remotely changed files will be shown, regardless of their local state. " +
                "The remote state has to be loaded.";
    }

    public static String getTableColumnsTitle() {
        // This is the only title here that is looked up through Messages2; every other string is
        // returned as written.
        return Messages2.get("Table Columns");
    }

    public static String getTableColumnsDescription() {
        return "Select the visible columns for the file table and their order.";
    }

    public static String getColumnsNote() {
        // The note names six property columns that need extra SVN operations, plus the file time,
        // size and attributes columns that also slow scanning. Building it from PropertyNames and
        // ColumnLabels keeps the quoted names the same as the labels shown elsewhere.
        // ReloadFilesAction passes this note to its column chooser.
        return "Please note that columns '" + PropertyNames.type() + "', '" + PropertyNames.eol() + "', '" +
                PropertyNames.keywords() + "', '" + PropertyNames.needsLock() + "', '" + PropertyNames.executable() + "' " +
                "and '" + PropertyNames.mergeInfo() + "' require additional SVN operations and therefore slow down scanning. " +
                "'" + ColumnLabels.getFileTimeLabel() + "', '" + ColumnLabels.getSizeLabel() + "' and '" + ColumnLabels.getAttributesLabel() +
                "' also decrease scanning speed.";
    }

    public static String getChangeSetTitle() {
        return "Files Assigned to Change Set";
    }

    public static String getChangeSetDescription() {
        return "If selected, files assigned to a Change Set will be shown.";
    }
}
