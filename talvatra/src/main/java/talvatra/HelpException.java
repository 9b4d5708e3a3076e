package talvatra;

/**
 * Exception for help related errors, optionally wrapping the low level cause.
 */
public class HelpException extends Exception {
	public HelpException(String message) {
		super(message);
	}

	/**
	 * Keeps the low-level exception as the cause.
	 */
	public HelpException(Exception ex) {
		super(ex);
	}
}
