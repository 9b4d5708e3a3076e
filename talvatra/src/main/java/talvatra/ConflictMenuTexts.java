/*
 * Fixed English texts for the solver window's menus, its close confirmation and its
 * conflict-navigation actions. ConflictSolverView builds its menus and actions from these, and
 * ConflictSolverDialog.canClose uses the confirmation texts.
 */
package talvatra;

/**
 * Provides UI texts (labels, titles, descriptions) for the Conflict Solver window.
 */
public final class ConflictMenuTexts {

	public static String getEditMenuTitle() {
		return "Edit";
	}

	public static String getFileMenuTitle() {
		return "File";
	}

	public static String getGoToMenuTitle() {
		return "Go To";
	}

	public static String getViewMenuTitle() {
		return "View";
	}

	public static String getWindowMenuTitle() {
		return "Window";
	}

	/**
	 * In canClose this is the dialog title, the close question is the message and the unresolved
	 * notice is the detail.
	 */
	public static String getUnresolvedConflictsTitle() {
		return "Unresolved Conflicts";
	}

	public static String getCloseConfirmationMessage() {
		return "Do you want to close the Conflict Solver?";
	}

	public static String getUnresolvedConflictsMessage() {
		return "Not all conflicts have been resolved.";
	}

	public static String getNextConflictLabel() {
		return "Next Conflict";
	}

	public static String getNextConflictDescription() {
		return "Go to next conflict.";
	}

	public static String getPreviousConflictLabel() {
		return "Previous Conflict";
	}

	public static String getPreviousConflictDescription() {
		return "Go to previous conflict.";
	}

}
