/*
 * Returns fixed strings for the start dialog: the title, three action options, an open-project
 * option suffixed with a colon by LabelFactory.withColon, and the question with its longer
 * description.
 */
package talvatra;

public final class WelcomeTexts {
    public static String welcomeTitle() {
        return "Welcome to TalvaTra";
    }

    public static String openWorkingCopyOption() {
        return "Open existing working copy";
    }

    public static String checkoutOption() {
        return "Check out project from repository";
    }

    public static String importOption() {
        return "Import project into repository";
    }

    public static String openProjectOption() {
        return LabelFactory.withColon("Open existing project(s)");
    }

    public static String whatToDoQuestion() {
        return "What do you want to do?";
    }

    public static String whatToDoDescription() {
        return "Select whether to open an existing working copy, check out a new project from the repository, import a project into the repository or open a TalvaTra project.";
    }
}
