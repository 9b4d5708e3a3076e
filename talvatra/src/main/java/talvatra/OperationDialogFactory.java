/*
 * Holds the dialog's constructor arguments so OperationDialog.show can construct the dialog on the
 * event thread through EdtChecks.callOnEdt. create builds a new dialog on each call.
 */
package talvatra;

final class OperationDialogFactory implements Factory {
	final Callback operation;
	final Dispatcher dispatcher;
	final boolean cancellable;
	final String title;

	OperationDialogFactory(
			Callback operation,
			Dispatcher dispatcher,
			boolean cancellable,
			String title) {

		this.operation = operation;
		this.dispatcher = dispatcher;
		this.cancellable = cancellable;
		this.title = title;
	}

	public OperationDialog create() {
		return new OperationDialog(
				operation,
				dispatcher,
				cancellable,
				title);
	}
}
