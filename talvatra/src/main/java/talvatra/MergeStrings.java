/*
 * Supplies the fixed English texts for the merge dialog, its options and the merge preview. A few
 * getters derive their text from another getter, through Messages2.translate or
 * LabelFactory.withColon; the rest return literals directly.
 */
package talvatra;

public final class MergeStrings {

    /**
     * Translated form of getMergeText. getMergeCaption returns the same text untranslated.
     */
    public static String getMergeLabel() {
        return Messages2.translate(getMergeText());
    }

    public static String getMergeCaption() {
        return getMergeText();
    }

    public static String getMergeDescriptionText() {
        return "Merge changes from the trunk, a tag or a branch.";
    }

    /**
     * This is the base text for getMergeLabel and getMergeCaption, and BranchMergePanel also uses
     * it as the dialog title. getMergeActionText returns the same word separately for
     * ToggleAction2's Merge button.
     */
    public static String getMergeText() {
        return "Merge";
    }

    public static String getReverseMergeText() {
        return "Reverse merge";
    }

    /**
     * BranchMergePanel passes this and getLocationLabel together to the source LocationChooser
     * factory.
     */
    public static String getMergeFromLabel() {
        return "Merge From";
    }

    public static String getLocationLabel() {
        return "Location";
    }

    /**
     * Translated form of getMergeFromTwoSourcesName.
     */
    public static String getMergeFromSourcesTitle() {
        return Messages2.translate(getMergeFromTwoSourcesName());
    }

    public static String getMergeSummary() {
        return "Merge differences between two source trees into current project.";
    }

    public static String getMergeFromTwoSourcesName() {
        return "Merge from 2 Sources";
    }

    /**
     * This labels the radio choice under which createResult passes an empty revision list.
     */
    public static String getAllUnmergedRevisionsLabel() {
        return "All Revisions (not yet merged)";
    }

    /**
     * LabelFactory.withColon decorates this label, unlike the plain labels here.
     */
    public static String getRevisionRangeLabel() {
        // BranchMergePanel uses this label twice, for the range radio button and for the
        // RevisionRangeField.
        return LabelFactory.withColon("Revision Range");
    }

    public static String getDestinationLabel() {
        return "Destination (Where the result will be stored at)";
    }

    public static String getPathLabel() {
        return "Path";
    }

    public static String getPointsToPrefix() {
        return "which points to ";
    }

    public static String getForceDeleteLabel() {
        return "Force deletion of locally modified files, if necessary (\"Force\")";
    }

    public static String getMergeActionText() {
        return "Merge";
    }

    /**
     * A click on the button with this label sets ToggleAction2's flag to true, which sends the
     * merge down the dry-merge path.
     */
    public static String getPreviewLabel() {
        return "Preview";
    }

    public static String getReintegrateMergeName() {
        return "Reintegrate Merge";
    }

    /**
     * Translated form of getReintegrateMergeName.
     */
    public static String getReintegrateMergeLabel() {
        return Messages2.translate(getReintegrateMergeName());
    }

    public static String getLumpMergeDescription() {
        return "Lump-merge all of unmerged changes from a specific source.";
    }

    /**
     * This and the Force label belong to MergeOptionsPanel check boxes that start unchecked after
     * each reset and are never stored.
     */
    public static String getRecordOnlyLabel() {
        return "Record only (mark revisions as merged, but don't perform the actual merging)";
    }

    /**
     * This box is built only when the settings provide a source selection. While it is ticked,
     * Reverse merge is disabled.
     */
    public static String getXMergeLabel() {
        return "Enable xMerge for merging renamed/moved files";
    }

    /**
     * The box with this label is enabled only while the xMerge toggle is ticked.
     */
    public static String getXMergeIgnoreCopiesLabel() {
        return "For xMerge, ignore simple copies (processible by default SVN merge)";
    }

    public static String getXMergeTitle() {
        return "xMerge";
    }

    // The resolutions the merge preview offers for an unresolved source.

    public static String getLocalLabel() {
        return "Local";
    }

    public static String getMergedLabel() {
        return "Merged";
    }

    public static String getTheirsLabel() {
        return "Theirs";
    }

    public static String getMineLabel() {
        return "Mine";
    }

    public static String getIgnoreLabel() {
        return "Ignore";
    }

    public static String getUnifiedLabel() {
        return "Unified";
    }

    public static String getAncestorLabel() {
        return "Ancestor";
    }

}
