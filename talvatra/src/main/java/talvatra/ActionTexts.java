/*
 * Supplies user-facing text through stateless static methods, so each call returns the same string
 * in any order. Plain methods return literals, while the localized ones translate a plain label
 * each time they are called. Several public names delegate to one source method, so dialogs that
 * share a label stay in step. TargetDirectoryAction takes its titles, action labels, history
 * descriptions and hints from here, and NameEntryAction takes its action label.
 */
package talvatra;

/**
 * Fixed English labels for the copy, move and rename dialogs and the compare window's save and
 * export. Only the localized methods pass text through Messages2.localize; the rest return it
 * unchanged.
 */
public final class ActionTexts {

    public static String localizedMoveTitle() {
         // The text is read from moveLabel on each call, so it always reflects the current plain
         // label; the rename and copy variants below work the same way.
         return Messages2.localize(moveLabel());
    }

    /**
     * Alias of moveLabel, just as copyTitle, moveActionLabel and copyActionLabel alias the plain
     * labels. Changing a label therefore changes every alias with it.
     */
    public static String moveTitle() {
        return moveLabel();
    }

    public static String localizedRenameTitle() {
        return Messages2.localize(renameLabel());
    }

    public static String localizedCopyTitle() {
        return Messages2.localize(copyLabel());
    }

    public static String copyTitle() {
        return copyLabel();
    }

    public static String moveDescription() {
        return "Move the selected local file or directory (keeping the history information).";
    }

    public static String renameDescription() {
        return "Rename the selected local file or directory (keeping the history information).";
    }

    public static String copyDescription() {
        return "Create a copy of the selected local file or directory.";
    }

    public static String copyLabel() {
        return "Copy";
    }

    public static String moveLabel() {
        return "Move";
    }

    /**
     * Also set as the action label of both rename dialogs in NameEntryAction.
     */
    public static String renameLabel() {
        return "Rename";
    }

    public static String fileNameLabel() {
        return "File Name";
    }

    public static String directoryNameLabel() {
        return "Directory Name";
    }

    public static String targetDirectoryLabel() {
        // TargetDirectoryAction uses this to caption the read-only field that shows the display
        // path of the selected tree node.
        return "Target Directory";
    }

    public static String moveFileTitle() {
        return "Move File";
    }

    public static String moveFileHistoryTitle() {
        return "Move File (keeping history)";
    }

    public static String copyFileTitle() {
        return "Copy File";
    }

    public static String copyFileHistoryTitle() {
        return "Copy file (keeping history)";
    }

    public static String fileTargetHint() {
        return "Provide the parent directory and new name of the file.";
    }

    public static String moveFilesTitle() {
        // TargetDirectoryAction.createMove sets this as its dialog title, and createCopy uses
        // copyFilesTitle in the same place.
        return "Move Files";
    }

    public static String copyFilesTitle() {
        return "Copy Files";
    }

    public static String moveDirectoryTitle() {
        return "Move Directory";
    }

    public static String moveDirectoryHistoryTitle() {
        return "Move directory (keeping history)";
    }

    public static String directoryTargetHint() {
        return "Provide the parent directory and new name of the directory.";
    }

    public static String renameDirectoryTitle() {
        return "Rename Directory";
    }

    public static String renameFileTitle() {
        return "Rename File";
    }

    public static String copyDirectoryTitle() {
        return "Copy Directory";
    }

    public static String copyDirectoryHistoryTitle() {
        return "Copy directory (keeping history)";
    }

    public static String moveActionLabel() {
        // TargetDirectoryAction.createMove writes this into the dialog's label field and then
        // disables that field.
        return moveLabel();
    }

    public static String copyActionLabel() {
        return copyLabel();
    }

    public static String moveFilesHistoryDescription() {
        // createMove passes this to the instruction dialog as its instructions title, and
        // createCopy passes copyFilesHistoryDescription in the same role.
        return "Move files (keeping the history)";
    }

    /**
     * selectTargetHint and selectTargetDirectoryHint return the same text, so editing
     * selectTargetDirectoryText changes both dialogs.
     */
    public static String selectTargetHint() {
        return selectTargetDirectoryText();
    }

    public static String copyFilesHistoryDescription() {
        return "Copy files (keeping the history)";
    }

    public static String selectTargetDirectoryHint() {
        return selectTargetDirectoryText();
    }

    /**
     * Both public hint methods call this one private method, so code outside the class can reach
     * the shared text only through them.
     */
    private static String selectTargetDirectoryText() {
        return "Select the new target directory.";
    }
    

    /**
     * getSaveLabel and getSaveTooltip return equal text but from separate literals, so editing one
     * leaves the other unchanged.
     */
    public static String getSaveLabel() {
        return "Save";
    }

    public static String getSaveDescription() {
        return "Save the changes to the file.";
    }

    public static String getSaveTooltip() {
        return "Save";
    }

    public static String getExportLabel() {
        // The export label, its description and the save texts above are all independent literals,
        // with no delegation between them.
        return "Export as HTML...";
    }

    public static String getExportDescription() {
        return "Export the comparison as an HTML file.";
    }
}
