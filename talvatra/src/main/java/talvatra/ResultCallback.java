package talvatra;

import java.util.List;

/**
 * A callback for validation results.
 */
public interface ResultCallback {
	void handleResult(boolean result, List errorMessageKeys);

	/**
	 * Implementations may change state while answering, as ResultHandlerAdapter does, so call it
	 * only when a close is intended.
	 */
	boolean isClosable();
}
