/*
 * Event-thread task that moves focus to the cancel button, only when the button exists and is
 * enabled.
 */
package talvatra;

class ProgressFocusUpdate implements Runnable {
	final ProgressPanel owner;

	ProgressFocusUpdate(ProgressPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.cancelButton != null && owner.cancelButton.isEnabled()) {
			owner.cancelButton.requestFocusInWindow();
		}
	}
}
