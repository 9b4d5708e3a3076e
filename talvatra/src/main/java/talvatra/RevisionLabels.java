/*
 * Supplies fixed English labels for revision selection and login forms. Only loginLabel and
 * nonDefaultLabel get a colon, added by LabelFactory.withColon; the others are returned as
 * written.
 */
package talvatra;

public final class RevisionLabels {
    public static String headRevision() {
        // RevisionSelectorPanel's factories use this as the text of the HEAD radio button.
        return "HEAD";
    }

    public static String revisionLabel() {
        return "Revision";
    }

    public static String anonymousLabel() {
        return "Anonymous";
    }

    public static String userNameAndPasswordLabel() {
        return "User Name and Password";
    }

    public static String userNameLabel() {
        return "User Name";
    }

    public static String passwordLabel() {
        return "Password";
    }

    public static String loginLabel() {
        return LabelFactory.withColon("Login");
    }

    public static String serverPortLabel() {
        return "Server Port";
    }

    public static String defaultLabel() {
        return "Default";
    }

    public static String nonDefaultLabel() {
        return LabelFactory.withColon("Non-Default");
    }

    public static String repositoryUrlPrompt() {
        return "Please enter the repository URL.";
    }
}
