package talvatra;

import java.io.IOException;

/**
 * A callback for resolving a conflict when no external conflict solver is used.
 */
public interface ConflictFallbackHandler {

	/**
	 * Called by ConflictSolverSettings.resolve when no external solver is configured.
	 */
	void handleFallback(ConflictFiles conflictFiles, String relativePath) throws IOException;

}
