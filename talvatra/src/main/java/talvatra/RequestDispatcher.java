/*
 * Routes status refresh work to two StatusRefresher2 queues, a non-recursive one for LOW and a
 * recursive one for HIGH. Listeners and path notifications go to both queues, while enqueue and
 * dequeue go to the one picked by priority. Both queues are started only by start.
 */
package talvatra;

public final class RequestDispatcher {
    public static final Object lock = new Object();
    private static long generation = 0L;

    private final StatusRefresher2 normalQueue;
    private final StatusRefresher2 recursiveQueue;

    /**
     * Synchronized on the class, it increments the counter and then wakes every thread waiting on
     * lock.
     */
    public static synchronized void bumpGeneration() {
        ++RequestDispatcher.generation;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public RequestDispatcher(StatusCache cache, StatusScanner scanner) {
        this.normalQueue = new StatusRefresher2(false, cache, scanner);
        this.recursiveQueue = new StatusRefresher2(true, cache, scanner);
    }

    public void start() {
        this.normalQueue.start();
        this.recursiveQueue.start();
    }

    public void addListener(Notifiable listener) {
        this.queueFor(Priority.LOW).addListener(listener);
        this.queueFor(Priority.HIGH).addListener(listener);
    }

    public boolean enqueue(WatchRequest key, Priority priority) {
        return this.queueFor(priority).refresh(key);
    }

    public boolean dequeue(WatchRequest key, Priority priority) {
        // Rejects a recursive key at HIGH priority.
        Preconditions.checkState(priority != Priority.HIGH || !key.isRecursive());
        return this.queueFor(priority).schedule(key);
    }

    /**
     * Degrades the path in both queues, whatever its priority.
     */
    public void notifyPath(AbsolutePath path) {
        this.queueFor(Priority.LOW).degrade(path);
        this.queueFor(Priority.HIGH).degrade(path);
    }

    private StatusRefresher2 queueFor(Priority priority) {
        if (priority == Priority.HIGH) {
            return this.recursiveQueue;

        } else if (priority == Priority.LOW) {
            return this.normalQueue;

        } else {
            // Any other value, null included, is refused.
            throw new UnexpectedStateException();
        }
    }
}
