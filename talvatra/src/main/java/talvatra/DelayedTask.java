package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs a task once a delay has passed since it was last scheduled: scheduling again before then
 * restarts the delay, so a burst of requests runs the task once. The task runs on the event
 * dispatch thread, or on a thread of its own when inEDT is false.
 */
abstract class DelayedTask {
	private final Timer timer;

	protected DelayedTask(int milliseconds, final boolean inEDT) {
		timer = new Timer(milliseconds, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (inEDT) {
					run();
				} else {
					new Thread("DelayedTask") {
						public void run() {
							DelayedTask.this.run();
						}
					}.start();
				}
			}
		});
		timer.setRepeats(false);
	}

	protected abstract void run();

	public void schedule() {
		timer.restart();
	}

	public void trigger() {
		schedule();
	}
}
