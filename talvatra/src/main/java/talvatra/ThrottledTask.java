package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Refreshes at most once per delay however often it is scheduled: the first request starts the
 * delay and later ones join it, so a steady stream of requests still refreshes every delay. A
 * flush refreshes at once and drops the pending request. The timed refresh runs on the event
 * dispatch thread, or on a thread of its own when inEDT is false.
 */
abstract class ThrottledTask {
	private final Timer timer;

	protected ThrottledTask(int milliseconds, final boolean inEDT) {
		timer = new Timer(milliseconds, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (inEDT) {
					refresh();
				} else {
					new Thread("ThrottledTask") {
						public void run() {
							refresh();
						}
					}.start();
				}
			}
		});
		timer.setRepeats(false);
	}

	protected abstract void refresh();

	public void schedule() {
		if (!timer.isRunning()) {
			timer.start();
		}
	}

	public void flush() {
		timer.stop();
		refresh();
	}
}
