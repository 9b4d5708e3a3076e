/*
 * Coordinates background repository refreshes for a list of registered refresh sources. A
 * repeating Swing timer runs only while entries exist and calls refreshAll once per period.
 * Explicit requests go through startTransactions or applyTransactions, which narrow each entry to
 * the targets related to the requested locations. Every path ends in startLayoutTransactions,
 * which drops empty groups, tells the status tracker which targets are refreshing and hands the
 * groups to the refresher. The package-private methods do not lock themselves; the listeners call
 * them inside synchronized blocks on this object.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Timer;

public final class TransactionManager {

    /**
     * Read once at class load from the system property talvatra.transactions.disabled; when true,
     * scheduling stops after empty groups are filtered out.
     */
    private static final boolean TRANSACTIONS_DISABLED = Boolean.getBoolean("talvatra.transactions.disabled");

    public static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.transaction.refresh");

    /**
     * Package-visible so RefreshTimerListener can ask whether the refresher is idle.
     */
    final TransactionRefresher layout;
    private final List entries = new ArrayList();
    private final TransactionStatusTracker statusTracker;
    private final Timer refreshTimer;

    public TransactionManager(AuthProvider auth, TransactionApplicationSettings settings, RepositoryProfiles profiles,
                              SvnServeManager serveManager, LayoutStore layoutStore) {
        statusTracker = new TransactionStatusTracker(this);
        this.layout = new TransactionRefresher(auth, this, statusTracker, profiles, serveManager);
        // Created with a zero delay; setRefreshDelay below sets the real period before anything
        // can start the timer.
        this.refreshTimer = new Timer(0, new RefreshTimerListener(this));
        // Coalescing merges queued ticks into one when the event thread falls behind.
        this.refreshTimer.setCoalesce(true);
        this.refreshTimer.setRepeats(true);

        setRefreshDelay(settings.getRefreshDelaySecs());
        settings.addListener(new TransactionSettingsListener(this));
        layoutStore.addListener(new ProjectChangeListener(this));
    }

    /**
     * Returns a copy, so the status tracker can loop over it while entries change.
     */
    synchronized List snapshotEntries() {
        return new ArrayList(entries);
    }

    public synchronized void addEntry(RefreshSource source, boolean background) {
        // Background sources go to the front and others to the end; this order sets the order of
        // groups and of result-handler calls.
        entries.add(background ? 0 : entries.size(), source);
        // Adding the first entry starts the periodic refresh.
        if (!refreshTimer.isRunning()) {
            refreshTimer.start();
        }
        // The new source's handler at once receives the current success and failure maps.
        statusTracker.notifyListener(source);
    }

    public synchronized void removeEntry(RefreshSource source) {
        entries.remove(source);
        // The timer stops when the last source is removed, and the next addEntry starts it again.
        if (entries.isEmpty() && refreshTimer.isRunning()) {
            refreshTimer.stop();
        }
    }

    /**
     * Uses every target of every entry as the request set, so each entry is refreshed for the
     * targets related to any registered location.
     */
    public synchronized void startTransactions(RefreshSource source, RefreshMode mode, boolean mergeOnConflict) {
        Set keys = new HashSet();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            RefreshSource entry = (RefreshSource) it.next();
            keys.addAll(entry.getTargets());
        }

        applyTransactions(source, keys, mode, mergeOnConflict);
    }

    public synchronized void applyTransactions(RefreshSource source, Set requests, RefreshMode mode, boolean mergeOnConflict) {
        Preconditions.assertNotNull(source);
        Preconditions.assertNotNull(requests);

        // Requests are reduced to their locations so that relation checks run per location.
        Set layoutGroups = new HashSet();
        for (Iterator it = requests.iterator(); it.hasNext();) {
            FilterKey key = (FilterKey) it.next();
            layoutGroups.add(key.getSource().getLocation());
        }

        List groups = new ArrayList();
        Set layouts = new HashSet();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            RefreshSource entry = (RefreshSource) it.next();
            Set intersected = new HashSet();
            for (Iterator kt = entry.getTargets().iterator(); kt.hasNext();) {
                FilterKey key = (FilterKey) kt.next();
                RepositoryLocation entryRoot = key.getSource().getLocation();
                iterLocations:
                for (Iterator lt = layoutGroups.iterator(); lt.hasNext();) {
                    RepositoryLocation requestRoot = (RepositoryLocation) lt.next();
                    // The relation is tested both ways; one match is enough, so the loop stops
                    // there.
                    if (requestRoot.isRelatedTo(entryRoot) || entryRoot.isRelatedTo(requestRoot)) {
                        intersected.add(key);
                        break iterLocations;
                    }
                }
            }
            // Entries with no related targets are skipped, except the requesting source when
            // mergeOnConflict is true.
            if (intersected.isEmpty() && (!mergeOnConflict || entry != source)) {
                continue;
            }
            RefreshGroup group = new RefreshGroup(entry, intersected);
            groups.add(group);
            // Only the requesting source's group targets are passed on as callbacks, which the
            // status tracker then resets.
            if (entry == source) {
                layouts.addAll(group.getTargets());
            }
        }

        startLayoutTransactions(groups, mode, new ArrayList(layouts));
    }

    /**
     * Builds one group per entry from its roots, skips entries without roots, and refreshes in
     * UPDATE_AUTO mode with no callbacks.
     */
    void refreshAll() {
        List groups = new ArrayList();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            RefreshSource entry = (RefreshSource) it.next();
            Set keys = entry.getRoots();
            if (keys.isEmpty()) {
                continue;
            }
            groups.add(new RefreshGroup(entry, keys));
        }

        startLayoutTransactions(groups, RefreshMode.UPDATE_AUTO, Collections.emptyList());
    }

    void startLayoutTransactions(List groups, RefreshMode mode, List callbacks) {
        // Copied so that removing empty groups leaves the caller's list untouched.
        groups = new ArrayList(groups);
        for (Iterator it = groups.iterator(); it.hasNext();) {
            RefreshGroup group = (RefreshGroup) it.next();
            if (group.getTargets().isEmpty()) {
                it.remove();
            }
        }

        if (groups.isEmpty()) {
            // When no group is left to refresh, no callbacks may have been requested.
            Preconditions.assertTrue(callbacks.isEmpty());
            return;
        }

        // Disabled mode returns after the empty-group check, so the tracker is not updated and
        // nothing is scheduled.
        if (TRANSACTIONS_DISABLED) {
            LOG.info("Transactions are disabled.");
            return;
        }

        statusTracker.onRefreshing(callbacks);
        // UPDATE_AUTO and UPDATE_MANUAL run as transactions and other modes such as LOAD_ONLY do
        // not; the last argument marks a manual update.
        boolean transaction = mode == RefreshMode.UPDATE_AUTO || mode == RefreshMode.UPDATE_MANUAL;
        layout.scheduleRefresh(groups, transaction, callbacks, mode == RefreshMode.UPDATE_MANUAL);
    }

    /**
     * Builds one group per entry, keeping only targets whose location relates, either way, to the
     * changed layout's root. Entries left empty still get a group here and are dropped later in
     * startLayoutTransactions.
     */
    List filterEntriesByProject(TagBranchLayout changedLayout) {
        List filtered = new ArrayList();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            RefreshSource entry = (RefreshSource) it.next();
            Set intersected = new HashSet(entry.getTargets());
            for (Iterator jt = intersected.iterator(); jt.hasNext();) {
                FilterKey key = (FilterKey) jt.next();
                RepositoryLocation entryRoot = key.getSource().getLocation();
                if (!entryRoot.isRelatedTo(changedLayout.getRoot()) && !changedLayout.getRoot().isRelatedTo(entryRoot)) {
                    jt.remove();
                }
            }

            RefreshGroup group = new RefreshGroup(entry, intersected);
            filtered.add(group);
        }
        return filtered;
    }

    void setRefreshDelay(int seconds) {
        // Converts seconds to milliseconds with a one-second floor: 300 gives 300000 ms and 0
        // gives 1000 ms. Setting the initial delay too makes the first tick after start wait a
        // full period.
        refreshTimer.setInitialDelay(Math.max(1000, seconds * 1000));
        refreshTimer.setDelay(Math.max(1000, seconds * 1000));
    }
}
