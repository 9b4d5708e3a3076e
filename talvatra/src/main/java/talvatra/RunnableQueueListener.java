/*
 * Callbacks from the worker thread: onIdle when no runnable is pending, before it blocks, and
 * onStart and onFinish around each runnable, with onFinish called even if the runnable throws.
 */
package talvatra;

public interface RunnableQueueListener {
	void onIdle();

	void onStart(Runnable runnable);

	void onFinish(Runnable runnable);
}
