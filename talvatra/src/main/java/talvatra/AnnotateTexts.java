/*
 * Fixed English strings for the annotate action, its options dialog and the revision navigation
 * actions of the annotate window. Most getters return literals, a few delegate to Messages2,
 * MessageFormatter or LogStrings.
 */
package talvatra;

public final class AnnotateTexts {
	public static String getTitle() {
		// Only this getter passes the text through Messages2.localize; getLabel returns the same
		// text raw.
		return Messages2.localize(getBaseLabel());
	}

	public static String getLabel() {
		return getBaseLabel();
	}

	public static String getDescription() {
		return "Show an annotated view of the selected file.";
	}

	public static String getWindowTitle(String fileName) {
		// The file name fills the {0} slot of the pattern.
		return MessageFormatter.format("[{0}] - Annotated View", fileName);
	}

	/**
	 * Shared by getTitle, getLabel and the options dialog title.
	 */
	public static String getBaseLabel() {
		return "Annotate";
	}

	/* Dialog -------------------------------------------------------------------------------------------------------*/

	public static String getMenuText() {
		// This text and the tooltip below go to the TaskDialog constructor of
		// AnnotateOptionsDialog.
		return "Show annotated view";
	}

	public static String getDepthTooltip() {
		return "Select how far back in the past the annotate shall reach.";
	}

	public static String getEmptyFileMessage() {
		return "File is empty - nothing to display.";
	}

	public static String getRevisionLabel() {
		return "Revision";
	}

	/* Actions --------------------------------------------------------------------------------------------------*/

	public static String getNextRevisionName() {
		// The names and descriptions below are registered with their shortcuts in the static block
		// of AnnotateActions.
		return "Go to Next Revision";
	}

	/**
	 * Label of the revision group in the menu of AnnotateActions.
	 */
	public static String getRevisionGroupLabel() {
		return "Revision";
	}

	public static String getPreviousRevisionName() {
		return "Go to Previous Revision";
	}

	public static String getNextRevisionDescription() {
		return "Go to next revision.";
	}

	public static String getPreviousRevisionDescription() {
		return "Go to previous revision.";
	}

	public static String getPrecedingRevisionName() {
		return "Go to Preceding Revision";
	}

	public static String getPrecedingRevisionDescription() {
		return "Go to preceding revision.";
	}

	public static String getFirstRevisionName() {
		return "Go to First Revision";
	}

	public static String getFirstRevisionDescription() {
		return "Go to first revision.";
	}

	public static String getLastRevisionName() {
		return "Go to Last Revision";
	}

	public static String getLastRevisionDescription() {
		return "Go to last revision.";
	}

	/**
	 * Label of the track-content checkbox in the options dialog.
	 */
	public static String getTrackContentText() {
		return "Track content of all revisions (for extended navigation)";
	}

	/**
	 * This text and the next one are the titles of the two dialog tabs, taken from LogStrings.
	 */
	public static String getWhitespaceOptionText() {
		return LogStrings.getConfigurationLabel();
	}

	public static String getBlameOptionText() {
		return LogStrings.getAdvancedLabel();
	}

	public static String getForceBinaryText() {
		return "Treat even binary revisions as text (\"force\")";
	}

	public static String getShowFileChangesName() {
		return "Show File Changes";
	}

	public static String getShowFileChangesDescription() {
		return "Show file changes.";
	}

	public static String getShowRevisionChangesName() {
		return "Show Revision Changes";
	}

	public static String getShowRevisionChangesDescription() {
		return "Show revision changes.";
	}
}
