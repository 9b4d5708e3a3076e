/*
 * Runs a delegate callback, then resets the browser view. The reset is skipped if the run was
 * cancelled, no root is selected, or the selected root reports itself sorted.
 */
package talvatra;

class ReloadCallback implements Callback {

	final Callback delegate;
	final RepositoryBrowserModel model;

	ReloadCallback(RepositoryBrowserModel model, Callback delegate) {
		this.model = model;
		this.delegate = delegate;
	}

	public void handleResult(ExecutionSettings result, CancelFlag2 cancel) {
		this.delegate.handleResult(result, cancel);
		// Cancellation is checked only after the delegate has run. The reset below follows only if
		// this check returns.
		WorkingCopyUtil.checkCancelled(cancel);

		RepositoryRootNode root = this.model.treeModel.getSelectedItem();
		if (root == null) {
			return;
		}
		if (root.isSorted()) {
			return;
		}
		this.model.browserView.reset();
	}
}
