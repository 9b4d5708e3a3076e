package talvatra;

/**
 * Texts of the repository browser: its window and action, and the choice of the repository to
 * browse.
 */
public final class RepositoryBrowserTexts {
	public static String getNewBrowserTitle() {
		return "Repository Browser";
	}

	public static String getBrowseDescription() {
		return "Opens a new repository browser.";
	}

	public static String getEditTitle() {
		return "Edit";
	}

	public static String getBrowseRepositoryTitle() {
		return "Browse Repository";
	}

	public static String getBrowseLabel() {
		return "Choose the repository to browse.";
	}

	public static String getSelectRepositoryTip() {
		return "Select the repository to browse";
	}

	public static String getProfileHint() {
		return "Choose one of the configured repository profiles, or enter the URL of the repository.";
	}

	public static String getNewProfileHint() {
		return "Please select a repository profile.";
	}
}
