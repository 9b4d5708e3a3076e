/*
 * Calls RevisionNavigationModel.refresh for every change message from the revision combo box.
 */
package talvatra;

class RevisionChangeListener
		implements MessageListener {
	final RevisionNavigationModel owner;

	RevisionChangeListener(RevisionNavigationModel owner) {
		this.owner = owner;
	}

	public void onMessage(ChangeEvent2 event) {
		owner.refresh();
	}
}
