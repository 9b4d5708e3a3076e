package talvatra;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Counts nested locks and runs the action once no lock is held. Listeners are weakly referenced
 * Jobs, notified when the count goes from 0 to 1 and when the last lock is released.
 */
public class LockCounter {

    private final Runnable action;
    private boolean pending;
    private int lockCount;
    private List listeners;

    public LockCounter() {
        this(null);
    }

    public LockCounter(@Nullable Runnable action) {
        this.action = action;
    }

    public final synchronized boolean isLocked() {
        return lockCount > 0;
    }

    /**
     * Checks if there are no currently existing locks and, if so, runs the specified action. If there are existing locks, the action
     * will be run after all locks are removed.
     *
     * @return true if the action has been called immediately, false if it has been deferred
     */
    public final synchronized boolean releaseIfIdle() {
        if (lockCount == 0) {
            // Runs immediately when unlocked. pending is cleared in runLocked even if the action
            // throws.
            runLocked();

            return true;
        } else {
            pending = true;
        }

        return false;
    }

    public final synchronized boolean isPending() {
        return pending;
    }

    public final synchronized void acquire() {
        lockCount++;

        if (lockCount == 1) {
            notifyListeners();
        }
    }

    /**
     * Returns false while other locks remain. Returns true when the last lock is released, or when
     * none was held (with a warning).
     */
    public final synchronized boolean unlock() {
        if (!decrementCount()) {
            return false;
        }

        if (isPending()) {
            runLocked();
        }

        notifyListeners();

        return true;
    }

    protected void runAction() {
        if (action != null) {
            action.run();
        }
    }

    private void notifyListeners() {
        if (listeners == null) {
            return;
        }

        // iterate over a copy, as cleared references are removed from the list
        for (final Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
            final WeakReference reference = (WeakReference) it.next();
            final Job job = (Job) reference.get();

            if (job == null) {
                listeners.remove(reference);
            } else {
                job.execute();
            }
        }
    }

    /**
     * True when no lock remains afterwards.
     */
    private boolean decrementCount() {
        if (lockCount == 0) {
            Preconditions.warn("Lock too much opened!");

            return true;
        }

        lockCount--;

        return lockCount <= 0;
    }

    /**
     * Holds a lock while the action runs, so isLocked is true inside it.
     */
    private void runLocked() {
        acquire();

        try {
            runAction();
        } finally {
            decrementCount();

            pending = false;
        }
    }
}
