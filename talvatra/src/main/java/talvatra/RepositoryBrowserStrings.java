/*
 * Supplies the fixed English texts of the repository browser: titles, labels, descriptions,
 * prompts and validation messages. Each mnemonic getter passes a label through
 * Messages2.withMnemonic, so changing a label also changes the text its mnemonic is built from.
 * Some texts are reached through other getters; for example, the remove label delegates to
 * getRemoveText.
 */
package talvatra;

public final class RepositoryBrowserStrings {
	
	public static String getTitle() {
		return "Repository Browser";
	}

	/**
	 * Builds the hint from the two flags. Both true gives "Select a directory or file", dirs only
	 * gives "Select a directory", and files only gives "Select a file". Both false leaves "Select
	 * a " with a trailing space.
	 */
	public static String getSelectionHint(boolean allowDirs, boolean allowFiles) {
		StringBuilder text = new StringBuilder();
		text.append("Select a ");
		if (allowDirs) {
			text.append("directory");
		}
		if (allowFiles) {
			if (allowDirs) {
				text.append(" or ");
			}
			text.append("file");
		}
		return text.toString();
	}

	public static String getCreateDirectoriesHint() {
		return "If necessary, you can create directories.";
	}

	/**
	 * Built from getRemoveLabel, which returns getRemoveText. getRemoveCommandName holds its own
	 * copy of the same word.
	 */
	public static String getRemoveMnemonic() {
		return Messages2.withMnemonic(getRemoveLabel());
	}

	public static String getRemoveLabel() {
		return getRemoveText();
	}

	public static String getRemoveDescription() {
		return "Remove selected file or directory within repository.";
	}

	public static String getRemoveText() {
		return "Remove";
	}

	public static String getRemoveCommandName() {
		return "Remove";
	}

	public static String getShowRevisionMnemonic() {
		return Messages2.withMnemonic(getShowRevisionLabel());
	}

	public static String getShowRevisionDescription() {
		return "Select the revision for which the repository files and directories will be displayed.";
	}

	public static String getShowRevisionLabel() {
		return "Show Revision";
	}

	public static String getShowRevisionPrompt() {
		return "Select the revision to show";
	}

	public static String getRevisionDescription() {
		return "For the selected revision the repository files and directories will be displayed.";
	}

	public static String getSetEncodingMnemonic() {
		return Messages2.withMnemonic(getSetEncodingLabel());
	}

	public static String getEncodingDescription() {
		return "Sets the character encoding to use for displaying file content.";
	}

	public static String getSetEncodingLabel() {
		return "Set Encoding";
	}

	public static String getEncodingPrompt() {
		return "Specify the character encoding.";
	}

	public static String getEncodingHelp() {
		return "The character encoding will be used to display the contents of files which do not have an explicit encoding set.";
	}

	/**
	 * Uses the full Create Directory label, not the shorter text from getCreateDirLabel.
	 */
	public static String getCreateDirMnemonic() {
		return Messages2.withMnemonic(getCreateDirectoryLabel());
	}

	public static String getCreateDirLabel() {
		return "Create Dir.";
	}

	public static String getCreateDirDescription() {
		return "Create a new directory in the repository.";
	}

	public static String getCreateDirectoryLabel() {
		return "Create Directory";
	}

	public static String getCreateDirectoryTitle() {
		return "Create Directory";
	}

	public static String getSelectLabel() {
		return "Select";
	}

	public static String getSelectDirectoryError() {
		return "Please select a directory.";
	}

	public static String getSelectFileOrDirError() {
		return "Please select a file or directory.";
	}

	public static String getSelectFileError() {
		return "Please select a file.";
	}

	public static String getOperationLabel() {
		return "Operation";
	}

	public static String getCopyLabel() {
		return "Copy";
	}

	public static String getMoveLabel() {
		return "Move";
	}

	public static String getShowPropertiesLabel() {
		return "Show Properties";
	}

	public static String getShowPropertiesDescription() {
		return "Show the properties of the selected file or directory for the current revision.";
	}

	public static String getShowHiddenDescription() {
		return "Show or hide files.";
	}

	public static String getCompareLabel() {
		return "Compare";
	}

	public static String getCompareDescription() {
		return "Compare selected files/directories.";
	}

	public static String getCompareTitle() {
		return "Compare";
	}
}
