/*
 * Holds the fixed English texts for the about action and dialog: the action title and description,
 * the dialog title, and the field labels of the licensee panel.
 */
package talvatra;

public final class AboutStrings {
    public static String getTitle() {
        return "About TalvaTra";
    }

    public static String getDescription() {
        return "Shows information about TalvaTra.";
    }

    public static String getDialogTitle() {
        return "About TalvaTra";
    }

    public static String getFreeUpdatesLabel() {
        return "Free Updates Until";
    }

    public static String getDemoUntilLabel() {
        return "Demo Until";
    }

    public static String getEditionLabel() {
        return "Program Edition";
    }

    public static String getEmailLabel() {
        return "Email";
    }

    public static String getAddressLabel() {
        return "Address";
    }

    public static String getNameLabel() {
        return "Name";
    }

    public static String getUserCountLabel() {
        return "User Count";
    }
}
