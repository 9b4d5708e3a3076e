package talvatra;

/**
 * Texts for setting up a local repository that is accessed through svnserve.
 */
public final class LocalRepositoryTexts {
    public static String getSetupTitle() {
        // The title shown is the title-cased form of getRawSetupTitle.
        return Messages2.toTitleCase(getRawSetupTitle());
    }

    public static String getSetupDescription() {
        return "Set up a local repository.";
    }

    public static String getRawSetupTitle() {
        return "Set Up Local Repository";
    }

    public static String getBinariesTitle() {
        return "SVN Binaries";
    }

    public static String getBinariesDescription() {
        return "Ensure that the official SVN binaries are installed. Provide the path of the 'svnadmin' and 'svnserve' executables which are part of the SVN installation.";
    }

    /**
     * Returned as HTML, so a component that renders HTML shows the hint with a hyperlink.
     */
    public static String getDownloadHint() {
        return "<html>You can download the appropriate package for your operating system from <a href=\"http://subversion.apache.org\">subversion.apache.org</a>.</html>";
    }

    /**
     * Executable base names, used where the paths of svnadmin and svnserve are requested.
     */
    public static String getSvnadminName() {
        return "svnadmin";
    }

    public static String getSvnserveName() {
        return "svnserve";
    }

    public static String getExecutableLabel() {
        return "Executable";
    }

    public static String getRepositoryLabel() {
        return "Repository";
    }

    public static String getRepositoryDescription() {
        return "Select the empty local directory where the repository shall be created. The repository will only be initialized now, content will be added later.";
    }

    public static String getSuccessTitle() {
        return "Success";
    }

    public static String getSuccessMessage() {
        return "The repository has been set up successfully.";
    }

    public static String getUsernameLabel() {
        return "Username";
    }

    /**
     * Text for the page where the write-enabled account is entered; the repository is described as
     * read-only by default.
     */
    public static String getAccessDescription() {
        return "By default, the repository is read-only. Enter the details for the user account which should be able to write to the repository.";
    }

    /**
     * Tells the user that the password entered on the access page is stored as plain text.
     */
    public static String getPasswordWarning() {
        return "Don't use an important password, because it is saved as plain text.";
    }

    public static String getUsernameFieldLabel() {
        return "Username";
    }

    public static String getPasswordLabel() {
        return "Password";
    }

    public static String getCreatingTitle() {
        return "Creating Repository";
    }

    /**
     * Precedes the console command for starting svnserve manually.
     */
    public static String getServeInstructions() {
        return "To access it, the 'svnserve' process has to be started for this repository. This can be done automatically by TalvaTra or you can manually start 'svnserve' from the console using following command:";
    }

    public static String getAutoStartLabel() {
        return "Start 'svnserve' automatically when accessing this repository";
    }

    public static String getImportOptionLabel() {
        return "Proceed with importing files into this repository";
    }
}
