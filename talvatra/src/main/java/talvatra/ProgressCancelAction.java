package talvatra;

/**
 * Provides a cancel action to show when busy.
 */
class ProgressCancelAction extends Action2 {
	final ProgressPanel owner;

	ProgressCancelAction(ProgressPanel owner) {
		this.owner = owner;
	}

	/**
	 * Pressing cancel clears the panel's state.
	 */
	@Override
	public void execute() {
		owner.resetState();
	}
}
