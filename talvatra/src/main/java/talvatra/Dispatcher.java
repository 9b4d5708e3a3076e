/*
 * Strategy for running a callback with its execution settings and completion callbacks.
 */
package talvatra;

public interface Dispatcher {
	void dispatch(Callback run, ExecutionSettings settings, OperationCallbacks callback);
}
