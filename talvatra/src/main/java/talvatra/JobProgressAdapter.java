/*
 * Forwards a scheduled job's progress messages and fractions to the host's execution settings.
 * Unlike ProgressReporter, it passes fractions through without clamping.
 */
package talvatra;

import com.miratra.openapi.talvatra.thread.ProgressViewer;

class JobProgressAdapter implements ProgressViewer {
	final ExecutionSettings progress;
	final ScheduledJob owner;

	 JobProgressAdapter(ScheduledJob owner, ExecutionSettings progress) {
		this.owner = owner;
		this.progress = progress;
	}

	public void setMessage(String s) {
		progress.setMessage(s);
	}

	public void setProgress(double v) {
		progress.setProgress(v);
	}
}
