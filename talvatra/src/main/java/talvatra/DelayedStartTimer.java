/*
 * One-shot Swing timer that calls its owner's onDelayedStart one second after arm, unless disarm
 * runs first. The timer is never stopped; disarming only makes its later firing do nothing, so
 * both methods must run on the event thread.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

final class DelayedStartTimer implements ActionListener {
	private final String operation;
	private final String description;
	private final Timer timer;

	private boolean armed;

	final BackgroundOperation owner;

	public DelayedStartTimer(BackgroundOperation owner, String operation, String description) {
		this.owner = owner;

		armed = true;
		this.operation = operation;
		this.description = description;
		// Delay is in milliseconds; setRepeats(false) below makes it fire once.
		this.timer = new Timer(1000, this);
		timer.setRepeats(false);
	}

	public synchronized void actionPerformed(ActionEvent e) {
		EdtChecks.assertEdt();

		// A disarmed timer still fires; this check drops that firing.
		if (!armed) {
			return;
		}

		owner.onDelayedStart(operation, description);
	}

	public void disarm() {
		EdtChecks.assertEdt();
		armed = false;
	}

	public void arm() {
		timer.start();
	}
}
