/*
 * Wraps an operation so its end is reported to the owning BackgroundOperation on the event thread.
 * execute runs the work and then posts this object, whose run calls finish only when no other run
 * of the owner is in progress.
 */
package talvatra;

class OperationRunnable implements Runnable, Callback {
	private final Callback operation;
	private final BackgroundOperation owner;

	/**
	 * Starts true before the work and is cleared only on normal return, so a CommitException or
	 * any other exception leaves it true.
	 */
	private boolean failed;

	public OperationRunnable(Callback run, BackgroundOperation owner) {
		Preconditions.checkNotNull(run);
		Preconditions.checkNotNull(owner);

		operation = run;
		this.owner = owner;
		// Reports the owner busy as soon as the wrapper is created, before the work is dispatched.
		this.owner.onBusyChanged(false);
	}

	@Override
	public void execute(ExecutionSettings settings, CancelFlag2 getflag) {
		owner.pendingCount++;
		failed = true;
		try {
			operation.execute(settings, getflag);
			failed = false;
		} catch (CommitException e) {
			// no op
		} finally {
			owner.pendingCount--;
			EdtChecks.runOnEdt(this);
		}
	}

	@Override
	public void run() {
		// With overlapping operations only the one that sees a zero count finishes the owner; e.g.
		// two started, one done, leaves a count of 1 and this call does nothing.
		if (owner.pendingCount == 0) {
			owner.finish(failed);
		}
	}

	@Override
	public String toString() {
		return operation.toString();
	}
}
