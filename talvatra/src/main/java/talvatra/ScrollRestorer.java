package talvatra;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ScrollRestorer implements PropertyChangeListener {
	final Navigator navigator;

	ScrollRestorer(Navigator navigator) {
		this.navigator = navigator;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// When navigating to a new page, the new page is scrolled to the top, so we have to
		// restore the position manually
		if (navigator.scrollPosition != null) {
			navigator.getViewport().setViewPosition(navigator.scrollPosition);
			// Cleared after use, so later page changes such as link clicks start at the top.
			navigator.scrollPosition = null;
		}
	}
}
