/*
 * Action bound to the shortcut key plus keypad minus. It removes the current search text from the
 * list's pattern history, rebuilds the popup menu and clears the search. It can run only while the
 * text is one of the stored patterns.
 */
package talvatra;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

final class RemoveFromHistoryAction extends Action2 {
	static final KeyStroke REMOVE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, Keys.SHORTCUT_MASK);

	private final SearchableList searchField;

	public RemoveFromHistoryAction(final SearchableList searchField, final FindObjectEditor editor) {
		this.searchField = searchField;

		setName(Messages2.getRemoveName());
		setDescription(Messages2.getRemoveDescription());
		addKeyStroke(REMOVE_KEY);

		// The list's value listeners hear every change of the find editor, which takes one listener only (the list's).
		searchField.addChangeListener(new RefreshListener8(this));

		// Sets the initial enabled state; later updates arrive through the change listener.
		refreshState();
	}

	public void performAction() {
		final FindConfiguration history = this.searchField.getHistory();
		final String value = this.searchField.getText();

		if (history == null || value == null) {
			return;
		}

		history.removePattern(value);
		this.searchField.rebuildAndNotify();
		// Clears the removed text and refreshes the results.
		this.searchField.commitSearch();
	}

	protected boolean canExecute() {
		if (!super.canExecute()) {
			return false;
		}

		final String value = this.searchField.getText();
		final FindConfiguration history = this.searchField.getHistory();

		return value != null && history != null && history.getPatterns().contains(value);
	}
}
