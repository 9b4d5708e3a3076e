/*
 * Event-thread task that enables or disables the panel's cancel action; it does nothing for a
 * non-cancellable panel, which has no action.
 */
package talvatra;

class ProgressEnabledUpdate implements Runnable {
	final boolean enabled;
	final ProgressPanel owner;

	ProgressEnabledUpdate(ProgressPanel owner, boolean enabled) {
		this.owner = owner;
		this.enabled = enabled;
	}

	public void run() {
		if (owner.cancelAction != null) {
			owner.cancelAction.setEnabled(enabled);
		}
	}
}
