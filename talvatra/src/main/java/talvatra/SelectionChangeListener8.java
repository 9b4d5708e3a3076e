/*
 * Passes finished list selection changes to the searchable list's notifySelection, skipping the
 * events sent while the selection is still adjusting.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener8 implements ListSelectionListener {
	final SearchableList owner;
	SelectionChangeListener8(SearchableList owner) {
		this.owner = owner;
	}

	public void valueChanged(final ListSelectionEvent event) {
		if (event.getValueIsAdjusting()) {
			return;
		}
		this.owner.notifySelection();
	}
}
