/*
 * Supplies the fixed English texts of the compare-directories feature as static methods. getTitle
 * passes the full title through Messages2.formatTitle. The ignore-ancestry label comes from
 * PatchTexts rather than being defined here, so both places show the same wording.
 */
package talvatra;

public final class CompareStrings2 {
	public static String getTitle() {
		return Messages2.formatTitle(getFullTitle());
	}

	public static String getFullTitle() {
		return "Compare Repository Directories";
	}

	public static String getDescription() {
		return "Show the differences between two repository trees, e.g. two tags.";
	}

	public static String getChangesDefaultLabel() {
		return PatchTexts.getIgnoreAncestryLabel();
	}

	public static String getShortCompareLabel() {
		return "Compare";
	}

	public static String getShowChangesLabel() {
		return "Show Changes";
	}

	public static String getChangesTabName() {
		return "Changes";
	}

	public static String getShowChangesHint() {
		return "Show the changes for the selected file using the file compare.";
	}

	public static String getRecursiveLabel() {
		return "Files from Subdirectories";
	}

	public static String getRecursiveHint() {
		return "If selected, files from subdirectories are also shown.";
	}

	public static String getContentLabel() {
		return "Content";
	}

	public static String getPropertiesLabel() {
		return "Properties";
	}

	public static String getModificationLabel() {
		return "Modification";
	}

	/**
	 * Same text as getShortCompareLabel; the compare page uses this one for its button.
	 */
	public static String getCompareName() {
		return "Compare";
	}
}
