/*
 * Fixed English texts for the transaction settings and the transactions view; every getter returns
 * a constant literal and takes no arguments.
 */
package talvatra;

/**
 * The labels of the transaction settings: the watched URLs, the display range and the layout of
 * the transactions view.
 */
public final class UiLabels {
    /**
     * One of the two layout choices, paired with the compact option below.
     */
    public static String getAlignedInColumnsOption() {
        return "Aligned in columns";
    }

    public static String getAuthorLabel() {
        return "Author";
    }

    /**
     * A fragment rather than a sentence, like "least" and "most"; callers join such words into a
     * longer phrase.
     */
    public static String getButAtLabel() {
        return "but at";
    }

    public static String getCompactOption() {
        return "Compact";
    }

    /**
     * Unit word for the display range, alongside the revisions unit below.
     */
    public static String getDaysUnit() {
        return "days";
    }

    public static String getDisplayLastLabel() {
        return "Display last";
    }

    public static String getDisplaySectionLabel() {
        return "Display:";
    }

    public static String getEnterNameMessage() {
        return "Please enter a name.";
    }

    public static String getFileCountLabel() {
        return "File count";
    }

    public static String getLayoutLabel() {
        return "Layout";
    }

    public static String getLeastLabel() {
        return "least";
    }

    public static String getMostLabel() {
        return "most";
    }

    /**
     * Same text as getNameLabel, kept as a separate getter so the header and the label can differ.
     */
    public static String getNameHeader() {
        return "Name";
    }

    public static String getNameLabel() {
        return "Name";
    }

    public static String getPeriodLabelText() {
        return "Period";
    }

    public static String getProjectIdentifierDescription() {
        return "Identifies this project in the transactions of the watched URLs, e.g. the project's name as it appears in commit messages.";
    }

    public static String getProjectIdentifierLabel() {
        return "Project identifier";
    }

    /**
     * Names minutes as the unit, which matches getRefreshDelayUnit; keep the two in step.
     */
    public static String getRefreshDelayDescription() {
        return "How often, in minutes, the watched URLs are checked for new transactions.";
    }

    public static String getRefreshDelayLabel() {
        return "Refresh every";
    }

    public static String getRefreshDelayUnit() {
        return "minutes";
    }

    public static String getRevisionsLabel() {
        return "revisions";
    }

    public static String getRootUrlLabel() {
        return "Root URL";
    }

    public static String getTimeLabel() {
        return "Time";
    }

    public static String getTransactionsTitle() {
        return "Transactions";
    }

    public static String getTrunkBranchTagLabel() {
        return "Trunk/branch/tag";
    }

    public static String getUrlLabel() {
        return "URL";
    }
}
