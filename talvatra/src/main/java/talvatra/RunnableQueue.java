/*
 * Single-worker task queue: runnables are enqueued from any thread and taken one at a time, in
 * order, by the WorkerThread the constructor starts. All state is guarded by this object's
 * monitor; enqueue and dispose call notifyAll to wake a worker blocked in takeNext. The worker
 * must call finishCurrent after each runnable before taking the next, since fetching while one is
 * current fails. After dispose, enqueue fails or returns quietly, and the worker stops once
 * takeNext finds nothing to hand out.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RunnableQueue {
	private static final Logger2 LOG = LoggerFactory2
			.getLogger("q.runnableQueue");

	/**
	 * FIFO of runnables not yet taken; the current one is removed from it.
	 */
	private final List pending = new LinkedList();
	private final WorkerThread worker;
	private final RunnableQueueListener listener;
	/**
	 * Runnable taken by the worker and not yet finished; isIdle and fetchNextRunnable depend on
	 * it.
	 */
	private Runnable current;

	private boolean disposed;
	/**
	 * Only used in debug logging, as a count of finished runnables.
	 */
	private int completedCount;

	public RunnableQueue() {
		this(null);
	}

	public RunnableQueue(RunnableQueueListener listener) {
		this(listener, "WorkerThread");
	}

	/**
	 * The worker starts right away, so any listener must be ready to receive calls before this
	 * constructor returns.
	 */
	public RunnableQueue(RunnableQueueListener listener, String workerName) {
		this.listener = listener;
		worker = new WorkerThread(workerName, this, listener);
		worker.start();
	}

	public boolean isIdle() {
		synchronized (this) {
			return current == null && pending.isEmpty();
		}
	}

	/**
	 * Called by the worker only. Returns the next runnable and marks it current. If none is
	 * pending, it first calls onIdle without holding the lock, then blocks unless one was enqueued
	 * meanwhile (its notify found no waiter). It returns null once disposed.
	 */
	final Runnable takeNext() {
		Runnable next;

		synchronized (this) {
			next = fetchNextRunnable();
		}

		if (next == null) {
			if (listener != null) {
				listener.onIdle();
			}
			synchronized (this) {
				// The loop refetches after each wakeup because notifyAll can come from dispose or
				// from another enqueue.
				for (next = fetchNextRunnable(); next == null; next = fetchNextRunnable()) {
					if (disposed) {
						return null;
					}
					try {
						wait();
					} catch (InterruptedException e) {
						throw new UnexpectedStateException(e);
					}

					if (disposed) {
						return null;
					}
				}
				return next;
			}
		}

		return next;
	}

	/**
	 * The copy is taken under the lock so callers can iterate without holding it.
	 */
	public List getPendingRunnables() {
		List snapshot;

		synchronized (this) {
			snapshot = new ArrayList(pending);
		}
		return snapshot;
	}

	public String getWorkerName() {
		return worker.getName();
	}

	public void enqueue(Runnable runnable) {
		enqueueUnique(runnable, false);
	}

	public void enqueueUnique(Runnable runnable, boolean unique) {
		enqueueFull(runnable, unique, false);
	}

	/**
	 * With unique set, a runnable already pending, judged by equals, is not added again; one that
	 * is running does not count.
	 */
	public void enqueueFull(Runnable runnable, boolean unique,
			boolean quietIfDisposed) {
		Preconditions.checkNotNull(runnable);

		synchronized (this) {
			// After dispose nothing can be added, which lets the worker drain and exit;
			// quietIfDisposed turns the failure into a silent drop.
			if (disposed) {
				if (quietIfDisposed) {
					return;
				}

				throw new UnexpectedStateException("already disposed");
			}

			LOG.debug("Adding runnable " + completedCount + " " + runnable
					+ ".");
			LOG.debug(" Pending runnables:");
			for (Iterator it = pending.iterator(); it.hasNext();) {
				Runnable pending = (Runnable) it.next();
				LOG.debug("  " + pending);
			}

			if (unique && pending.contains(runnable)) {
				LOG.debug(" Ignoring runnable " + runnable);
				return;
			}

			pending.add(runnable);
			notifyAll();
		}
	}

	/**
	 * Only pending runnables can be removed; a running one is not affected and false is returned.
	 */
	public boolean removePending(Runnable runnable) {
		LOG.debug("Removing runnable " + runnable + ".");

		synchronized (this) {
			return pending.remove(runnable);
		}
	}

	/**
	 * The worker is woken so a blocked takeNext returns null; runnables handed out before then
	 * still run.
	 */
	public void dispose() {
		synchronized (this) {
			disposed = true;
			notifyAll();
		}
	}

	final void finishCurrent() {
		synchronized (this) {
			current = null;
			completedCount++;
		}
	}

	private Runnable fetchNextRunnable() {
		// Guards the worker protocol: a second fetch without finishCurrent would lose track of the
		// running runnable.
		if (current != null) {
			throw new UnexpectedStateException(
					"method must only be called when no runnable is executed");
		}

		if (pending.isEmpty()) {
			LOG.debug("no pending runnables");
			return null;
		}

		current = (Runnable) pending.remove(0);
		LOG.debug("fetched next runnable " + current);

		return current;
	}
}
