/*
 * Fixed English texts for the log command and its options dialog. The command id is the command
 * name, so both are "Log", and getLabel passes that name through Messages2.toLabel.
 * getPreviousLabel adds its colon through LabelFactory.withColon. Changing getCommandName changes
 * the id, the label and the LogDialog title together.
 */
package talvatra;

public final class LogStrings {
    public static String getLabel() {
        return Messages2.toLabel(getCommandName());
    }

    public static String getCommandId() {
        return getCommandName();
    }

    public static String getCommandName() {
        return "Log";
    }

    public static String getDescription() {
        return "Show the log for the selected file or directory.";
    }

    public static String getDaysLabel() {
        return "Days";
    }

    public static String getWeeksLabel() {
        return "Weeks";
    }

    public static String getMonthsLabel() {
        return "Months";
    }

    public static String getUnitLabel() {
        return "Unit";
    }

    public static String getTheLastLabel() {
        return "The Last";
    }

    public static String getToDateLabel() {
        return "To Date";
    }

    public static String getToRevisionLabel() {
        return "To Revision";
    }

    public static String getToCreationLabel() {
        return "To repository creation (all revisions)";
    }

    public static String getStopOnCopyLabel() {
        return "Stop logging on copied locations";
    }

    public static String getLogCacheLabel() {
        return "Log Cache";
    }

    public static String getConfigurationLabel() {
        return "Configuration";
    }

    public static String getAdvancedLabel() {
        return "Advanced";
    }

    /**
     * Shown beside the HEAD option on the Advanced tab of LogDialog.
     */
    public static String getHeadOnlyLabel() {
        return "Log HEAD instead of working revision";
    }

    public static String getIncludeMergedLabel() {
        return "Include merged revisions";
    }

    public static String getPreviousLabel() {
        return LabelFactory.withColon("The Previous");
    }

    public static String getRevisionsLabel() {
        return "Revisions";
    }

    /**
     * Shown above the range editor on the Configuration tab.
     */
    public static String getRangeHelpText() {
        return "How far back in the past shall the log reach?";
    }
}
