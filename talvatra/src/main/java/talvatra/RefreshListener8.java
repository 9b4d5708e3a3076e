/*
 * Value listener that refreshes the remove-from-history action whenever its searchable list
 * reports a change.
 */
package talvatra;

class RefreshListener8 implements ValueListener {
	final RemoveFromHistoryAction owner;
	RefreshListener8(RemoveFromHistoryAction owner) {
		this.owner = owner;
	}

	public void onValue(final SearchableList object) {
		this.owner.refreshState();
	}

	public void onValue(final Object object) {
		// The cast throws ClassCastException for anything other than a SearchableList.
		onValue((SearchableList) object);
	}
}
