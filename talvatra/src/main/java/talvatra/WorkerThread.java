/*
 * Thread that drains a RunnableQueue: it takes each runnable, runs it between the listener's start
 * and finish calls, and marks it finished in the queue. The loop ends when takeNext returns null
 * after the queue is disposed.
 */
package talvatra;

final class WorkerThread extends Thread {
	private static final Logger2 LOG = LoggerFactory2
			.getLogger("q.workerThread");

	/**
	 * Appended to each name so threads get distinct names, e.g. WorkerThread-1 then
	 * WorkerThread-2.
	 */
	private static int threadCounter = 1;

	private final RunnableQueue queue;
	private final RunnableQueueListener listener;

	public WorkerThread(String name, RunnableQueue queue,
			RunnableQueueListener listener) {
		super(name + "-" + (threadCounter++));

		Preconditions.checkNotNull(queue);
		this.listener = listener;
		this.queue = queue;
		// One step above the lowest priority, so queued work yields to most other threads.
		setPriority(MIN_PRIORITY + 1);
	}

	@Override
	public void run() {
		while (true) {
			LOG.debug("Waiting for runnable");
			Runnable next = queue.takeNext();
			if (next == null) {
				LOG.debug("Thread finished");
				break;
			}

			if (listener != null) {
				listener.onStart(next);
			}

			LOG.debug("Start processing runnable "
					+ Checks.describe(next));
			try {
				try {
					next.run();
					LOG.debug("Runnable processed");
				} finally {
					// In finally so the queue's current runnable is cleared even when run throws;
					// otherwise the next takeNext would fail.
					queue.finishCurrent();
					if (listener != null) {
						listener.onFinish(next);
					}
				}
			} catch (Throwable e) {
				// Any throwable from the runnable or the listener is logged here, then handed to
				// Preconditions.propagate.
				LOG.error("Error processing runnable", e);
				Preconditions.propagate(e);
			}
		}
	}
}
