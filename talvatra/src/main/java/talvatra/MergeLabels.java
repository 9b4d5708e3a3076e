/*
 * Supplies fixed English texts for the layout actions and the take-block actions: labels, some
 * shorter labels, and descriptions. Every getter returns a literal and reads no state.
 */
package talvatra;

public final class MergeLabels {
    public static String getAllLabel() {
        return "All";
    }

    public static String getShowAllDescription() {
        return "Show the left, merge and right file.";
    }

    /**
     * MergeLayout passes its own string literals to its constants, so editing these labels does
     * not rename the layouts.
     */
    public static String getLeftRightAboveMergeLabel() {
        return "Left and Right Above Merge";
    }

    public static String getMergeBelowLabel() {
        return "Merge Below";
    }

    public static String getLeftRightAboveMergeDescription() {
        return "Show the left and right files above the merge file.";
    }

    public static String getLeftAndMergeLabel() {
        return "Left and Merge";
    }

    public static String getLeftPlusMergeLabel() {
        return "Left + Merge";
    }

    public static String getShowLeftMergeDescription() {
        return "Show the left and merge file.";
    }

    public static String getMergeAndRightLabel() {
        return "Merge and Right";
    }

    public static String getMergePlusRightLabel() {
        return "Merge + Right";
    }

    public static String getShowMergeRightDescription() {
        return "Show the merge and right file.";
    }

    /**
     * Each take action has a long label, a short label and a description, and the right-side trio
     * below mirrors the left one.
     */
    public static String getTakeLeftBlockLabel() {
        return "Take Left Block";
    }

    public static String getTakeLeftLabel() {
        return "Take Left";
    }

    public static String getTakeLeftBlockDescription() {
        return "Take the left block to the merge result. Depending on the left block, this will insert, replace or delete at the merge result.";
    }

    public static String getTakeRightBlockLabel() {
        return "Take Right Block";
    }

    public static String getTakeRightLabel() {
        return "Take Right";
    }

    public static String getTakeRightBlockDescription() {
        return "Take the right block to the merge result. Depending on the right block, this will insert, replace or delete at the merge result.";
    }
}
