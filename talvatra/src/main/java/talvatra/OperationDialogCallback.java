/*
 * Completion callbacks for an OperationDialog: cancel state lives in the dialog's progress panel,
 * and finishing closes the dialog.
 */
package talvatra;

class OperationDialogCallback implements OperationCallbacks {
	final OperationDialog dialog;

	OperationDialogCallback(OperationDialog dialog) {
		this.dialog = dialog;
	}

	public void onFinished() {
		// onFinished is called on the dispatcher's thread, so closing is posted to the event
		// thread.
		EdtChecks.runOnEdt(new DialogCloseTask(this));
	}

	public boolean isCancelled() {
		return dialog.panel.isCancelled();
	}

	public void setCancelled(boolean flag) {
		dialog.panel.setCancelled(flag);
	}
}
