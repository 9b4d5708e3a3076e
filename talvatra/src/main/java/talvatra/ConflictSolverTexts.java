/*
 * Fixed English labels for the solver settings page and the tool variables; getTitleFor composes a
 * window title from a path.
 */
package talvatra;

/**
 * Provides UI texts (labels, titles, descriptions) for the Conflict Solver settings.
 */
public final class ConflictSolverTexts {

	public static String getExternalSolverLabel() {
		return "External Conflict Solver";
	}

	public static String getBuiltInSolverLabel() {
		return "Built-in Conflict Solver";
	}

	public static String getMergedFileLabel() {
		return "Merged File";
	}

	public static String getRightFileLabel() {
		return "Right File";
	}

	/**
	 * These file and encoding labels also become the PropertyKey labels shown in the variables
	 * popup menu.
	 */
	public static String getLeftFileLabel() {
		return "Left File";
	}

	public static String getBaseFileLabel() {
		return "Base File";
	}

	public static String getEncodingLabel() {
		return "Encoding";
	}

	public static String getExternalSolverHelp() {
		return "Specify the path to and the necessary parameters for the external merge tool.";
	}

	public static String getConflictSolverTitle() {
		return "Conflict Solver";
	}

	/**
	 * For example "a.txt" gives "[a.txt] - Conflict Solver".
	 */
	public static String getTitleFor(String path) {
		return "[" + path + "] - " + getConflictSolverTitle();
	}

}
