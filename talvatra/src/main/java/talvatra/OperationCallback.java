/*
 * OperationCallbacks whose cancel flag is the owning operation's progress panel, so cancelling
 * from either side reads the same state.
 */
package talvatra;

public final class OperationCallback implements OperationCallbacks {
	private final BackgroundOperation owner;

	public OperationCallback(BackgroundOperation owner) {
		Preconditions.checkNotNull(owner);
		this.owner = owner;
	}

	public boolean isCancelled() {
		return owner.progress.isCancelled();
	}

	public void setCancelled(boolean flag) {
		owner.progress.setCancelled(flag);
	}

	/**
	 * Completion needs nothing here because OperationRunnable posts the finish step to the event
	 * thread itself.
	 */
	public void onFinished() {
		// Empty
	}
}
