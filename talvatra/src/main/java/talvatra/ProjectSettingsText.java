/*
 * Supplies the fixed label, title, description and help strings for the project settings pages.
 * Only settingsTitle and defaultSettingsTitle go through Messages2.getMessage; all the rest return
 * literals. Methods taking a plural flag choose between the wording for several roots and the
 * wording for a single root.
 */
package talvatra;

public final class ProjectSettingsText {
    public static String projectSettingsTitle() {
        return "Project Settings";
    }

    public static String textFileEncodingTitle() {
        return "Text File Encoding";
    }

    public static String settingsTitle() {
        // Looked up by key through Messages2, unlike the plain literals around it;
        // defaultSettingsTitle works the same way.
        return Messages2.getMessage("Settings");
    }

    public static String projectSettingsDescription() {
        return "Change settings for the current project.";
    }

    /**
     * true selects the plural form: true gives "Root Paths" and false gives "Root Path". The next
     * two methods follow the same rule.
     */
    public static String rootPathsLabel(boolean plural) {
        return plural ? "Root Paths" : "Root Path";
    }

    public static String changeRootPathsLabel(boolean plural) {
        return plural ? "Change Root Paths" : "Change Root Path";
    }

    public static String changeRootPathsDescription(boolean plural) {
        return plural ? "Change root paths of project working copies" : "Change the root path of the project working copy";
    }

    /**
     * The branches give different kinds of text: plural returns editing help for the path list,
     * singular returns a note that another edition handles several working copies.
     */
    public static String rootPathsHelp(boolean plural) {
        return plural ? "Add, remove, edit or reorder the paths." : "The Professional edition also can handle multiple working copies in one project.";
    }

    public static String commitTimesNote() {
        return "(Re)set to Commit-Times after manipulating local files";
    }

    public static String autoPropsNote() {
        return "Apply auto-props from SVN 'config' file to added files";
    }

    public static String workingCopyLabel() {
        return "Working Copy";
    }

    public static String globalIgnoresLabel() {
        return "Global Ignores";
    }

    public static String eolStyleLabel() {
        return "EOL-Style";
    }

    public static String eolStyleDescription() {
        return "Specify the default EOL-Style (line separators) which will be set to added files.";
    }

    public static String defaultProjectSettingsTitle() {
        return "Default Project Settings";
    }

    public static String defaultSettingsTitle() {
        return Messages2.getMessage("Default Settings");
    }

    public static String defaultSettingsDescription() {
        return "Change the defaults for new projects.";
    }

    public static String deactivatedLabel() {
        return "Deactivated";
    }

    /**
     * Same text as useConfigFileExtensionsLabel; each method is separate, so changing one leaves
     * the other as it is.
     */
    public static String useConfigFileLabel() {
        return "Use from SVN 'config' file";
    }

    /**
     * Same text as usePatternsHint, and patternsLabel matches patternsHeading; the pairs must be
     * edited together to stay identical.
     */
    public static String usePatternsLabel() {
        return "Use following patterns (each pattern on a new line)";
    }

    public static String patternsLabel() {
        return "Patterns";
    }

    public static String needsLockLabel() {
        return "When adding files, set 'Needs Lock' for";
    }

    public static String locksLabel() {
        return "Locks";
    }

    public static String suggestOnCommitLabel() {
        return "On Commit by default suggest to";
    }

    public static String releaseLocksLabel() {
        return "Release locks";
    }

    public static String keepLocksLabel() {
        return "Keep locks";
    }

    public static String keywordSubstDescription() {
        return "Following Keyword Substitution options will be set as default to added files.";
    }

    public static String keywordSubstLabel() {
        return "Keyword Subst.";
    }

    /**
     * ProjectScanPanel returns this as its page title.
     */
    public static String scanLabel() {
        return "Scan";
    }

    /**
     * ProjectScanPanel passes this and the next two strings to CheckBoxField.create in this order:
     * first the question, then the two choices.
     */
    public static String loadScanLabel() {
        return "When loading a project, scan";
    }

    public static String wholeProjectLabel() {
        return "Whole project";
    }

    public static String rootDirectoryOnlyLabel() {
        return "Only root directory";
    }

    public static String inconsistentEolsLabel() {
        return "In case of inconsistent EOLs";
    }

    public static String binaryFilesLabel() {
        return "Binary Files";
    }

    public static String binaryFilesDescription() {
        return "Specify which files shall always be treated as binary when adding them, regardless of their actual content.";
    }

    public static String mimeTypeFileLabel() {
        return "Use MIME-type registry file from SVN 'config' file";
    }

    public static String usePatternsHint() {
        return "Use following patterns (each pattern on a new line)";
    }

    public static String patternsHeading() {
        return "Patterns";
    }

    public static String extensionsLabel() {
        return "Extensions";
    }

    public static String keepInputsLabel() {
        return "Keep input files after merging (monitored merge)";
    }

    public static String nativeEolDescription() {
        return "Specify what the 'Native EOL-Style' for this project shall be.";
    }

    public static String nativeEolLabel() {
        return "Native EOL-Style";
    }

    /**
     * Returned as a single literal with no Messages2 lookup, like most help texts here.
     */
    public static String nativeEolHelp() {
        return "Usually text files are stored with 'native' EOL-Style in the SVN repository. As a result after performing SVN operations on these files your platform's native line separator will be used ('Platform'). Under certain circumstances it can be convenient to redefine what 'native' means, e.g. when a project is operated on Windows OS, but frequently uploaded to a Unix server. This redefinition can be done here.";
    }

    public static String nativeLabel() {
        return "Native";
    }

    public static String scanIntervalLabel() {
        return "Automatically scan for locks every";
    }

    public static String minutesLabel() {
        return "minutes";
    }

    public static String conflictsLabel() {
        return "Conflicts";
    }

    public static String conflictsDescription() {
        return "Specify the file extensions which should be preserved when conflict files are created.";
    }

    /**
     * Duplicates useConfigFileLabel word for word.
     */
    public static String useConfigFileExtensionsLabel() {
        return "Use from SVN 'config' file";
    }

    public static String useExtensionsHint() {
        return "Use following extensions (each extension on a new line)";
    }

    public static String defaultEolStyleLabel() {
        return "Default EOL-Style";
    }
}
