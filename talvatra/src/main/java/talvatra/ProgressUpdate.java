/*
 * Event-thread refresh of the progress bar and status label from the panel's stored values.
 */
package talvatra;

class ProgressUpdate implements Runnable {
	final ProgressPanel owner;

	ProgressUpdate(ProgressPanel owner) {
		this.owner = owner;
	}

	public void run() {
		// NaN means no known progress, so the bar switches to indeterminate and the message is
		// left as it is.
		if (Double.isNaN(owner.progressValue)) {
			owner.progressBar.setIndeterminate(true);
			return;
		}

		owner.progressBar.setIndeterminate(false);

		double progress = Ranges.clamp(0.0, owner.progressValue, 1.0);

		synchronized (owner) {
			// The clamped fraction is truncated; e.g. 0.456 gives 45 and 1.7 gives 100.
			owner.progressBar.setValue((int) (progress * 100));
			owner.statusLabel.setText(owner.message);
		}
	}
}
