/*
 * Fixed English texts for the create-directory dialog. getTitle wraps the plain title with
 * Messages2.formatTitle. The plain title and the button text are the same words.
 */
package talvatra;

public final class CreateDirectoryStrings {
	public static String getTitle() {
		return Messages2.formatTitle(getPlainTitle());
	}

	public static String getDescription() {
		return "Create a directory and optionally add it.";
	}

	public static String getPlainTitle() {
		return "Create Directory";
	}

	public static String getButtonText() {
		return "Create Directory";
	}

	public static String getNameLabel() {
		return "Name";
	}

	public static String getAddLabel() {
		return "Schedule for addition";
	}

	public static String getExampleHint() {
		return "Example: dir/subdir";
	}

	public static String getShortDescription() {
		return "Create a local directory";
	}

	public static String getInstructions() {
		return "Enter the name or relative path of the new directory.";
	}
}
