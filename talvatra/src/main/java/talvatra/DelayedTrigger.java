package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Fires once a while after changes were notified: a burst of changes within the delay gives one
 * fire on the event dispatch thread.
 */
public abstract class DelayedTrigger
{
	private final Timer timer;
	private final boolean restartOnChange;

	/**
	 * @param restartOnChange true: each change starts the delay again, so the fire waits for a
	 * pause in the changes; false: the fire comes the delay after the first change
	 */
	protected DelayedTrigger(int delay, boolean restartOnChange) {
		timer = new Timer(delay, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fire();
			}
		});
		timer.setRepeats(false);
		timer.setCoalesce(true);
		this.restartOnChange = restartOnChange;
	}

	public abstract void fire();

	public void notifyChange() {
		if (restartOnChange) {
			timer.restart();
		} else if (!timer.isRunning()) {
			timer.start();
		}
	}
}
