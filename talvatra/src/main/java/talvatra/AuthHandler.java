package talvatra;

/**
 * Hands the authentication providers the password request to use for a prompt over a context,
 * and is told when the user cancelled, so later prompts can be skipped.
 */
public interface AuthHandler {

	PasswordRequest createRequest(ValueSource context);

	void reset();

	default PasswordRequest createPasswordRequest(ValueSource context) {
		return createRequest(context);
	}

	default void cancel() {
		reset();
	}

	default void onCancel() {
		reset();
	}
}
