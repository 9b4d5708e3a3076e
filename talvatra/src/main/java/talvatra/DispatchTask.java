/*
 * Runs an operation with its settings and callbacks, swallowing CommitException and always calling
 * onFinished afterwards.
 */
package talvatra;

final class DispatchTask implements Runnable {
	private final Callback operation;
	private final ExecutionSettings input;
	private final OperationCallbacks callback;

	public DispatchTask(
			Callback operation,
			ExecutionSettings input,
			OperationCallbacks callback) {

		this.operation = Preconditions.checkNotNull(operation);
		this.input = Preconditions.checkNotNull(input);
		this.callback = Preconditions.checkNotNull(callback);
	}

	public void run() {
		try {
			operation.execute(input, callback);
		} catch (CommitException e) {
			// no op
		} finally {
			// In finally, so onFinished is called even when the operation throws something other
			// than CommitException and that exception propagates.
			callback.onFinished();
		}
	}
}
