/*
 * Fans status, progress, cancellation and finish signals out to every registered
 * BackgroundTaskHost, so one object can serve as both the settings and the completion target of
 * queued work. Listeners are added and removed through methods that assert the event dispatch
 * thread. Most reporting methods copy the list under the object's lock and call each listener
 * outside it. The depth counter and snapshot list are shared with SuspendAction and ResumeAction,
 * which nest busy periods. Once close has run, isCancelled returns true whatever the listeners
 * report.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CancelGroup implements OperationCallbacks, ExecutionSettings {
    /**
     * Registered hosts, kept in insertion order.
     */
    final List listeners = new ArrayList();
    /**
     * Count of open suspend periods; snapshot holds the listeners captured when depth went from 0
     * to 1 and is null outside a busy period.
     */
    int depth;
    List snapshot;
    private boolean closed;

    public void reportStatus(String status) {
        List listeners;
        // Iterating a copy leaves the loop unaffected if a callback changes the list, and keeps
        // listener code from running while this lock is held.
        synchronized (this) {
            listeners = new ArrayList(this.listeners);
        }

        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            BackgroundTaskHost listener = (BackgroundTaskHost) iterator.next();
            listener.getProgress().reportStatus(status);
        }

    }

    public void reportProgress(double progress) {
        List listeners;
        synchronized (this) {
            listeners = new ArrayList(this.listeners);
        }

        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            BackgroundTaskHost listener = (BackgroundTaskHost) iterator.next();
            listener.getProgress().reportProgress(progress);
        }

    }

    /**
     * Returns true if closed, otherwise as soon as one listener's cancellable reports cancelled;
     * with no listeners and not closed the result is false.
     */
    public boolean isCancelled() {
        List listeners;
        synchronized (this) {
            if (this.closed) {
                return true;
            }

            listeners = new ArrayList(this.listeners);
        }

        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            BackgroundTaskHost listener = (BackgroundTaskHost) iterator.next();
            if (listener.getCancellable().isCancelled()) {
                return true;
            }
        }

        return false;
    }

    public void setCancelled(boolean flag) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            BackgroundTaskHost listener = (BackgroundTaskHost) iterator.next();
            listener.getCancellable().setCancelled(flag);
        }

    }

    public void onFinished() {
        List listeners;
        synchronized (this) {
            listeners = new ArrayList(this.listeners);
        }

        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            BackgroundTaskHost listener = (BackgroundTaskHost) iterator.next();
            listener.getCancellable().onFinished();
        }

    }

    public void addListener(BackgroundTaskHost listener) {
        EdtChecks.assertEdt();
        Preconditions.checkState(this.listeners.add(listener));
    }

    public void removeListener(BackgroundTaskHost listener) {
        EdtChecks.assertEdt();
        // remove drops only the first matching entry, and checkState fails when the listener was
        // never registered.
        Preconditions.checkState(this.listeners.remove(listener));
    }

    public void suspend() {
        // Delegates the depth increase and busy start to SuspendAction, run through
        // EdtChecks.runOnEdt.
        EdtChecks.runOnEdt(new SuspendAction(this));
    }

    public void resume() {
        EdtChecks.runOnEdt(new ResumeAction(this));
    }

    /**
     * Synchronized so that isCancelled, which reads closed under the same lock, sees the flag.
     */
    public synchronized void close() {
        this.closed = true;
    }
}
