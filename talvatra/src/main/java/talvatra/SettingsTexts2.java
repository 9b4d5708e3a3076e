/*
 * Static English labels and descriptions for the preferences dialog and its pages. Each getter
 * returns a fixed literal, except getPreferencesTitle, which runs the preferences name through
 * Messages2.format.
 */
package talvatra;

public final class SettingsTexts2 {
    /**
     * PreferencesAction uses this formatted form as its title, while PreferencesController titles
     * its dialog with the plain name.
     */
    public static String getPreferencesTitle() {
        return Messages2.format(getPreferencesName());
    }
    
    /**
     * Used as the description of the action built by PreferencesAction.create.
     */
    public static String getPreferencesDescription() {
        return "Change the project independent settings (preferences).";
    }

    public static String getPreferencesName() {
        return "Preferences";
    }

    public static String getRemoveObsoleteProjectsName() {
        return "Remove obsolete projects";
    }

    public static String getOnStartUpName() {
        return "On Start-Up";
    }

    /**
     * Title of the tree node that groups the action pages in PreferencesController.
     */
    public static String getActionsName() {
        return "Actions";
    }

    public static String getCommitName() {
        return "Commit";
    }

    public static String getUserInterfaceName() {
        return "User Interface";
    }

    public static String getProjectName() {
        return "Project";
    }

    public static String getHideIgnoredDescription() {
        return "Hide ignored and repository-only directories according to View-menu filters";
    }

    public static String getShowTooltipsDescription() {
        return "Show file and directory tooltips";
    }

    public static String getNestInSystemTrayName() {
        return "Nest in System Tray";
    }

    public static String getFileNameMatchesName() {
        return "File Name Matches";
    }

    public static String getRecursionOptionsName() {
        return "Recursion Options";
    }

    public static String getBasicName() {
        return "Basic";
    }

    public static String getAdvancedDepthName() {
        return "Advanced (Depth)";
    }

    public static String getMimeTypeDetectionDescription() {
        return "In case of svn:mime-type is binary, try to detect whether actually text type";
    }
    
    public static String getShellIntegrationName() {
        return "Shell Integration";
    }
}
