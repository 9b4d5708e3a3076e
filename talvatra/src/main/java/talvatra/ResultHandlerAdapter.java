/*
 * Passes validation results to a form element: the result and the messages set its enablement, and
 * isClosable reports whether closing is allowed.
 */
package talvatra;

import java.util.List;

class ResultHandlerAdapter implements ResultCallback {
	private final FormElement target;

	private final boolean closeOnSuccess;

	private final boolean flag;

	ResultHandlerAdapter(final FormElement target, final boolean closeOnSuccess, final boolean flag) {
		this.target = target;
		this.closeOnSuccess = closeOnSuccess;
		this.flag = flag;
	}

	public void handleResult(final boolean enabled, final List messages) {
		EnablementBinder.setEnabledSafely(this.target, enabled, this.flag, messages);
	}

	public boolean isClosable() {
		if (!this.closeOnSuccess) {
			return false;
		}
		// When closing is allowed, the element's focus flag is cleared before true is returned.
		this.target.setFocus(false);
		return true;
	}
}
