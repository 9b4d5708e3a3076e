/*
 * Static labels and hints for the change-set actions. The edit, delete and move labels go through
 * Messages2.get. The hints and the move up, move down and message labels are fixed English
 * strings.
 */
package talvatra;

public final class ChangeSetTexts {
	public static String getEditPropertiesLabel() {
		return Messages2.get("Edit Properties");
	}

	public static String getEditPropertiesHint() {
		return "Change the message or some options of the selected Change Set.";
	}

	public static String getDeleteLabel() {
		return Messages2.get("Delete");
	}

	public static String getDeleteHint() {
		return "Delete the selected Change Set. The previously assigned files and directories then will not be assigned to a Change Set.";
	}

	public static String getMoveLabel() {
		return Messages2.get("Move to Change Set");
	}

	public static String getMoveHint() {
		return "Move the selected files to another existing or a new Change Set.";
	}

	public static String getMoveDownLabel() {
		return "Move Down";
	}

	public static String getMoveDownHint() {
		return "Move selected Change Set one position down.";
	}

	public static String getMoveUpLabel() {
		return "Move Up";
	}

	public static String getMoveUpHint() {
		return "Move selected Change Set one position up.";
	}

	/**
	 * Used as the dialog's field label by both the edit and the move actions.
	 */
	public static String getMessageLabel() {
		return "Message";
	}
}
