package talvatra;

/**
 * A piece of background work: run performs process once, and requestStop asks a running process
 * to end early, which process sees through isStopRequested.
 */
public abstract class Worker implements Runnable {
    private volatile boolean stopRequested;

    protected abstract void process();

    public final void run() {
        process();
    }

    public void requestStop() {
        stopRequested = true;
    }

    protected final boolean isStopRequested() {
        return stopRequested;
    }
}
