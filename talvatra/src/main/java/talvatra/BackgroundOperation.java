/*
 * Base class for UI operations that run a callback through a Dispatcher while a ProgressPanel
 * shows busy state. Each execute call shows busy, then either switches to the progress view at
 * once or arms a one-second DelayedStartTimer that calls onDelayedStart later. The work runs
 * wrapped in an OperationRunnable, which posts back to the event thread and calls finish once
 * pendingCount returns to zero. finish runs onComplete, hides busy and reports idle, so subclasses
 * undo in onComplete what they did in onDelayedStart.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract class BackgroundOperation {
	protected final ProgressPanel progress;
	private final Dispatcher context;

	/**
	 * Non-null from the first delayed execute until cancelDelayedStart; while set, further
	 * executes skip the delay.
	 */
	private DelayedStartTimer timer;

	/**
	 * Operations started but not yet returned; OperationRunnable raises it before the work and
	 * lowers it after, and finish runs only at zero.
	 */
	int pendingCount;

	protected abstract void onDelayedStart(String op, String description);

	protected abstract void onComplete();

	protected BackgroundOperation(boolean cancellable, @NotNull Dispatcher context) {
		this.context = context;
		progress = new ProgressPanel(cancellable);
	}

	protected void onBusyChanged(boolean idle) {
		// Can be overridden
	}

	protected final void execute(@NotNull String operation, String description, @NotNull final Callback k) {
		executeWithDelay(operation, description, k, false);
	}

	protected final void executeWithDelay(@NotNull final String operation, final String description,
			@NotNull final Callback run, boolean immediate) {
		EdtChecks.assertEdt();

		progress.showBusy();

		// A live timer means an earlier operation is still delayed or already showing progress, so
		// a second timer would only duplicate the switch.
		if (immediate || timer != null) {
			onDelayedStart(operation, description);
		} else {
			timer = new DelayedStartTimer(this, operation, description);
			timer.arm();
		}

		OperationCallback h = new OperationCallback(this);

		OperationRunnable z = new OperationRunnable(run, this);

		// The progress panel is passed as the execution settings, so the work can report progress
		// and messages to it directly.
		context.dispatch(z, progress, h);
	}

	protected final void cancelDelayedStart() {
		if (timer != null) {
			timer.disarm();
			timer = null;
		}
	}

	protected void finish(boolean failed) {
		onComplete();

		progress.hideBusy();
		onBusyChanged(true);
	}

	public final void dispose() {
		EdtChecks.assertEdt();

		progress.resetState();
	}
}
