package talvatra;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {
	final SearchableList owner;
	ChangeHandler(SearchableList owner) {
		this.owner = owner;
	}

	public void stateChanged(final ChangeEvent event) {
		// Listeners hear about each change at once, while the list refresh is deferred through the
		// refresh timer.
		this.owner.fireValueChanged();
		this.owner.refreshTimer.schedule();
	}
}
