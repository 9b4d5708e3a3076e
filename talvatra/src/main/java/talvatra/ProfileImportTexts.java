package talvatra;

/**
 * Texts for the confirmation dialog that AuthProfileImporter shows before importing the command
 * line client's settings.
 */
final class ProfileImportTexts {
    public static String getTitle() {
        return "Repository Profiles";
    }

    public static String getQuestion() {
        return "Do you want to import settings from the SVN command line client?";
    }

    public static String getMessage() {
        return "No repository authentication settings (Repository Profiles) have been found. TalvaTra can import these settings from the SVN runtime configuration area used by the command line client.";
    }

    public static String getImportLabel() {
        return "Import";
    }
}
