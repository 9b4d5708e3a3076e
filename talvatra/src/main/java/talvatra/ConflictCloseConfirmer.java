package talvatra;

/**
 * Confirms closing the Conflict Solver while conflicts remain unresolved.
 */
public interface ConflictCloseConfirmer {

	/**
	 * Returning false keeps the window open. hasMergeActions tells whether the history navigator
	 * has entries.
	 */
	boolean confirmClose(boolean hasMergeActions, ValueSource context);

}
