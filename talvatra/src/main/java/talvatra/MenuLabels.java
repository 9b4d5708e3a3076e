/*
 * Fixed English strings for menus, the save command and the prompt about unsaved changes. Each
 * getter returns a literal, except the Save As label, which goes through Messages2.formatLabel.
 */
package talvatra;

public final class MenuLabels {
    public static String getFileLabel() {
        return "File";
    }

    public static String getEditLabel() {
        return "Edit";
    }

    public static String getViewLabel() {
        return "View";
    }

    public static String getGoToLabel() {
        return "Go To";
    }

    public static String getSaveLabel() {
        return "Save";
    }

    public static String getSaveTooltip() {
        return "Save the file.";
    }

    public static String getSaveAsLabel() {
        return Messages2.formatLabel("Save As");
    }

    public static String getSaveAsTooltip() {
        return "Save as a new file.";
    }

    /**
     * Shown together with the lost-changes message and the Save and Discard buttons by
     * SaveManager.promptSave.
     */
    public static String getSaveQuestion() {
        return "Do you want to save your changes?";
    }

    public static String getLostChangesMessage() {
        return "Your changes will be lost, if you don't save them.";
    }

    public static String getSaveButton() {
        return "Save";
    }

    public static String getDiscardButton() {
        return "Discard";
    }
}
