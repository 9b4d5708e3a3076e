/*
 * Relays progress messages and fractions to the host's execution settings, clamping each fraction
 * into 0..1 first.
 */
package talvatra;

import com.miratra.openapi.talvatra.thread.ProgressViewer;

class ProgressReporter implements ProgressViewer {
	private final ExecutionSettings progress;

	public ProgressReporter(ExecutionSettings progress) {
		this.progress = progress;
	}

	public void setMessage(String message) {
		progress.setMessage(message);
	}

	public void setProgress(double progressFraction) {
		// For example, 1.7 becomes 1.0 and -0.2 becomes 0.0; values inside the range pass
		// unchanged.
		progress.setProgress(Math.max(0.0d, Math.min(1.0d, progressFraction)));
	}
}
