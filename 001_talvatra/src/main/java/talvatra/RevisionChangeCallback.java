package talvatra;

class RevisionChangeCallback implements JobTask {

	final JobTask delegate;
	final RepositoryBrowserModel model;

	RevisionChangeCallback(RepositoryBrowserModel model, JobTask delegate) {
		this.model = model;
		this.delegate = delegate;
	}

	/**
	 * Requires a selected root. The head revision is cleared, the selection refresh is posted to
	 * the EDT, the scan runs here with the same cancel source, and then listeners are notified.
	 */
	public void handleResult(MergeOptions result, CancelFlag2 cancel) {
		this.delegate.handleResult(result, cancel);

		this.model.treeModel.getSelectedItem().setHeadRevision(null);

		EdtChecks.runLaterOnEdt(new CacheRefreshTask(this));

		this.model.treeModel.createScanTask().handleResult(result, cancel);

		this.model.notifyRevisionChanged();
	}
}
