package talvatra;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hears edits of the search field of a SearchableList.
 */
class ChangeHandler2 implements ChangeListener {
	final SearchableList owner;
	ChangeHandler2(SearchableList owner) {
		this.owner = owner;
	}

	public void stateChanged(final ChangeEvent event) {
		// Listeners hear about each change at once, while the list refresh is deferred through the
		// refresh timer.
		this.owner.fireValueChanged();
		this.owner.refreshTimer.schedule();
	}
}
