/*
 * Event-thread task that hides the dialog's busy state and closes it once its operation has
 * finished.
 */
package talvatra;

class DialogCloseTask implements Runnable {
	final OperationDialogCallback callback;

	DialogCloseTask(OperationDialogCallback callback) {
		this.callback = callback;
	}

	public void run() {
		callback.dialog.panel.hideBusy();
		callback.dialog.close(0);
	}
}
