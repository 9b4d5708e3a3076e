/*
 * Fixed English texts for the import wizard: titles, page labels and hints, and the confirmation
 * texts for a location not named trunk and for a non-empty target directory. getTitle formats the
 * plain title through Messages2.formatTitle.
 */
package talvatra;

public final class ImportStrings {
	public static String getTitle() {
		return Messages2.formatTitle(getPlainTitle());
	}

	public static String getDescription() {
		return "Import an unversioned directory into the repository.";
	}

	public static String getPlainTitle() {
		return "Import Into Repository";
	}

	/**
	 * Also quoted inside getSummaryText, so changing it changes that sentence as well.
	 */
	public static String getButtonText() {
		return "Import";
	}

	public static String getDirectoryLabel() {
		return "Local Directory";
	}

	public static String getDirectoryHint() {
		return "Select the unversioned directory which should be imported into the repository.";
	}

	public static String getDirectoryName() {
		return "Directory";
	}

	public static String getInvalidDirectoryMessage() {
		return "Please select a valid and existing directory.";
	}

	public static String getRepositoryHint() {
		return "Choose into what repository the specified directory should be imported.";
	}

	public static String getLocationLabel() {
		return "Location";
	}

	public static String getLocationHint() {
		return "Choose the import location. Usually this is a directory named 'trunk'. Optionally create new directories within the repository.";
	}

	/**
	 * The title, question and hint for the non-trunk confirmation are kept as three separate
	 * texts.
	 */
	public static String getNoTrunkTitle() {
		return "No Directory 'trunk' Selected";
	}

	public static String getNoTrunkQuestion() {
		return "Are you sure to select a directory not named 'trunk'?";
	}

	public static String getNoTrunkHint() {
		return "If you want to follow the subversion standard, you should select a directory named 'trunk' to import.";
	}

	public static String getContinueLabel() {
		return "Continue";
	}

	public static String getProjectLabel() {
		return "Project";
	}

	public static String getProjectHint() {
		// The product name is written into this hint directly rather than taken from another text.
		return "Decide whether to create a TalvaTra project for later usage.";
	}

	public static String getSummaryLabel() {
		return "Summary";
	}

	public static String getSummaryText() {
		// Built from getButtonText and Messages2.getEditLabel, so the sentence follows any change
		// to either label.
		return "Review the choices you have made. To import the selected directory, click " + getButtonText() + ". To modify your choices, click " + Messages2.getEditLabel() + ".";
	}

	/**
	 * The non-empty confirmation is likewise split into a title, a question and an explanation.
	 */
	public static String getNonEmptyTitle() {
		return "Import to non-empty directory";
	}

	public static String getNonEmptyQuestion() {
		return "Do you really want to import into a non-empty repository directory?";
	}

	public static String getNonEmptyExplanation() {
		return "The import is designed to create new projects/modules in the repository, so you usually will import into a new, empty directory. Otherwise, you probably want to Check Out an already existing project.";
	}
}
