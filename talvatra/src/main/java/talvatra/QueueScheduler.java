/*
 * Schedules each callback on the RunnableQueue, wrapped in a RunnableTask that uses the default
 * ClockSource as settings and a NullTransferListener as completion.
 */
package talvatra;

public final class QueueScheduler implements TaskRunner {
    private final RunnableQueue queue;

    public QueueScheduler(RunnableQueue queue) {
        this.queue = queue;
    }

    public void schedule(Callback runnable) {
        this.queue.enqueue(new RunnableTask(runnable, ClockSource.getDefault(), new NullTransferListener(this)));
    }
}
