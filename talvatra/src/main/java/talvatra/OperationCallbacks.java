/*
 * Cancel flag plus a hook the dispatcher calls when an operation finishes.
 */
package talvatra;

public interface OperationCallbacks extends CancelFlag2 {
	void onFinished();
}
