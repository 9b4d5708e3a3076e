/*
 * Keeps per-location refresh results for the manager: one map of RevisionStatus for locations
 * refreshed or being refreshed, and one map of errors. Each notice from the refresher updates
 * these maps under the manager's lock. It then passes a read-only view of the success map, plus
 * the failure map, to the result handler of every registered source, in entry order. isCancelled
 * is true when any handler reports isPending.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class TransactionStatusTracker implements RefreshStateListener {
    private final TransactionManager manager;
    /**
     * Location to RevisionStatus; a refresh in progress appears as a status with a null revision.
     */
    private final Map successes;
    /**
     * Location to its last error, or to null once a new refresh starts.
     */
    private final Map failures;

    public TransactionStatusTracker(TransactionManager manager) {
        this.manager = manager;
        this.successes = new HashMap();
        this.failures = new HashMap();
    }

    public void onRefreshing(List targets) {
        synchronized (manager) {
            for (Iterator it = targets.iterator(); it.hasNext();) {
                RefreshTarget target = (RefreshTarget) it.next();
                RepositoryLocation root = target.getTarget().getLocation();
                // Starting a refresh resets the location to an unknown revision and clears its
                // error by storing null rather than removing the key.
                successes.put(root, new RevisionStatus(null, false, null));
                failures.put(root, null);
            }

            List listeners = collectListeners();
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                RefreshCallback callback = (RefreshCallback) it.next();
                callback.apply(Collections.unmodifiableMap(successes), failures);
            }
        }
    }

    public void onRevisionUpdated(List targets, Long revision, boolean renamed) {
        synchronized (manager) {
            for (Iterator it = targets.iterator(); it.hasNext();) {
                RefreshTarget target = (RefreshTarget) it.next();
                // A success overwrites the status but leaves any recorded error; only onRefreshing
                // clears errors.
                successes.put(target.getTarget().getLocation(), new RevisionStatus(revision, renamed, null));
            }

            List listeners = collectListeners();
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                RefreshCallback callback = (RefreshCallback) it.next();
                callback.apply(Collections.unmodifiableMap(successes), failures);
            }
        }
    }

    public void onRefreshFailed(List targets, Throwable error) {
        synchronized (manager) {
            for (Iterator it = targets.iterator(); it.hasNext();) {
                RefreshTarget target = (RefreshTarget) it.next();
                RepositoryLocation root = target.getTarget().getLocation();
                // A failure records the error, and the loop below removes the success entry, so
                // the location then appears only in failures.
                failures.put(root, error);
            }

            for (Iterator it = targets.iterator(); it.hasNext();) {
                RefreshTarget target = (RefreshTarget) it.next();
                successes.remove(target.getTarget().getLocation());
            }

            List listeners = collectListeners();
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                RefreshCallback callback = (RefreshCallback) it.next();
                callback.apply(Collections.unmodifiableMap(successes), failures);
            }
        }
    }

    public boolean isCancelled() {
        synchronized (manager) {
            List listeners = collectListeners();
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                RefreshCallback callback = (RefreshCallback) it.next();
                if (callback.isPending()) {
                    return true;
                }
            }

            return false;
        }
    }

    public void notifyListener(RefreshSource source) {
        synchronized (manager) {
            // Called when a source is added, so its handler sees results gathered before it
            // joined.
            RefreshCallback listener = source.getResultHandler();
            listener.apply(Collections.unmodifiableMap(successes), failures);
        }
    }

    private List collectListeners() {
        List listeners = new ArrayList();
        // Works from a snapshot, so the handlers called are those registered when collection
        // began.
        List entries = manager.snapshotEntries();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            RefreshSource entry = (RefreshSource) it.next();
            listeners.add(entry.getResultHandler());
        }
        return listeners;
    }
}
