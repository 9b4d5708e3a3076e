/*
 * Dispatcher that wraps each call in a DispatchTask and hands it to an ActionContext2 executor.
 */
package talvatra;

final class DispatcherAdapter implements Dispatcher {
	final ActionContext2 executor;

	DispatcherAdapter(ActionContext2 executor) {
		this.executor = executor;
	}

	@Override
	public void dispatch(
			Callback operation,
			ExecutionSettings settings,
			OperationCallbacks callback) {
		executor.submit(new DispatchTask(operation, settings, callback));
	}
}
