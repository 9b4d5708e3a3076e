/*
 * Decides from an Interactivity preference whether authentication prompts may be shown. When they
 * may not, it stands in as a request that refuses every prompt.
 */
package talvatra;

class NonInteractiveAuthentication implements PasswordRequest, AuthHandler {
	
	private final Interactivity preferences;
	
	public NonInteractiveAuthentication(Interactivity preferences) {
		this.preferences = preferences;
	}

	/**
	 * Throws on every call, so a caller asking this request for a password sees a cancelled
	 * password store.
	 */
	public PasswordAccess getFeedback() throws PasswordStoreCancelledException {
		throw new PasswordStoreCancelledException();
	}
	
	public PasswordRequest createRequest(ValueSource context) {
		// A null preference counts as interactive and gets a prompting factory.
		if (preferences == null || !preferences.isNonInteractive()) {
			return new AuthPromptFactory(context);
		}
		
		return this;
	}
	
	public void reset() {
		if (preferences != null) {
			preferences.reset();
		}
	}
}
