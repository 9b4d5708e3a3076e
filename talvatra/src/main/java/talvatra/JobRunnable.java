/*
 * Adapts a plugin job to a host callback. The cancel flag is not consulted, and progress goes
 * through a clamping ProgressReporter.
 */
package talvatra;

import com.miratra.openapi.talvatra.thread.IJob;

class JobRunnable implements Callback {
	private final IJob job;

	public JobRunnable(IJob job) {
		this.job = job;
	}

	public void run(ExecutionSettings callback, CancelFlag2 cancelFlag) {
		job.execute(new ProgressReporter(callback));
	}
}
