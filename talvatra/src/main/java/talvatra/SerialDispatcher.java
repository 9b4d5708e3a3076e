/*
 * Dispatcher that runs each operation in turn, in dispatch order, on its own RunnableQueue worker
 * thread. It is also a never-cancelled OperationCallbacks whose onFinished, with autoFlush set,
 * disposes the queue so the worker ends after what is already queued. After a flush, further
 * dispatch calls fail because the queue rejects new runnables.
 */
package talvatra;

public class SerialDispatcher implements Dispatcher, OperationCallbacks {
	/**
	 * For an ActionContext2 the work is submitted to its executor instead of to a queue owned
	 * here.
	 */
	public static Dispatcher wrap(ActionContext2 context) {
		return new DispatcherAdapter(context);
	}

	private final boolean autoFlush;
	private final RunnableQueue queue;

	public SerialDispatcher() {
		this(false);
	}

	public SerialDispatcher(boolean autoFlush) {
		queue = new RunnableQueue();
		this.autoFlush = autoFlush;
	}

	public void dispatch(
			Callback k,
			ExecutionSettings settings,
			OperationCallbacks callbacks) {
		queue.enqueue(new DispatchTask(k, settings, callbacks));
	}

	public void onFinished() {
		if (autoFlush) {
			flush();
		}
	}

	public boolean isCancelled() {
		return false;
	}

	public void setCancelled(boolean busy) {
		// Nothing
	}

	public void flush() {
		queue.dispose();
	}
}
