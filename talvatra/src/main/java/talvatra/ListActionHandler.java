/*
 * Action that moves focus into the searchable list's search field; it can run only while the list
 * is enabled.
 */
package talvatra;

class ListActionHandler extends Action2 {
	final SearchableList owner;
	ListActionHandler(SearchableList owner) {
		this.owner = owner;
	}

	protected boolean canExecute() {
		return super.canExecute() && this.owner.enabled;
	}

	public void performAction() {
		this.owner.searchField.focus();
	}
}
