/*
 * Shared OperationCallbacks that is never cancelled, ignores cancel requests and does nothing when
 * finished.
 */
package talvatra;

public final class NoOpCallback implements OperationCallbacks {
	public static final OperationCallbacks INSTANCE = new NoOpCallback();

	private NoOpCallback() {
	}

	public void onFinished() {
		// Empty
	}

	public boolean isCancelled() {
		return false;
	}

	public void setCancelled(boolean flag) {
		// Empty
	}
}
