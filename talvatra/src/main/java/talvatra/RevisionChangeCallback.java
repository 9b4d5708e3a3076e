/*
 * Runs a delegate callback, then clears the selected root's head revision and refreshes the
 * selection later on the event thread. It then rescans the tree in the current thread and notifies
 * the revision listener.
 */
package talvatra;

class RevisionChangeCallback implements Callback {

	final Callback delegate;
	final RepositoryBrowserModel model;

	RevisionChangeCallback(RepositoryBrowserModel model, Callback delegate) {
		this.model = model;
		this.delegate = delegate;
	}

	public void handleResult(ExecutionSettings result, CancelFlag2 cancel) {
		this.delegate.handleResult(result, cancel);

		// Needs a selected root, since getSelectedItem is used here without a null check.
		this.model.treeModel.getSelectedItem().setHeadRevision(null);

		EdtChecks.runLaterOnEdt(new CacheRefreshTask(this));

		// The scan task is called directly with the same result and cancel flag instead of being
		// queued.
		this.model.treeModel.createScanTask().handleResult(result, cancel);

		this.model.notifyRevisionChanged();
	}
}
