/*
 * Calls RevisionNavigationModel.refresh on every caret move in the annotate dialog.
 */
package talvatra;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretRefreshListener
		implements CaretListener {
	final RevisionNavigationModel owner;

	CaretRefreshListener(RevisionNavigationModel owner) {
		this.owner = owner;
	}

	public void caretUpdate(CaretEvent event) {
		owner.refresh();
	}
}
