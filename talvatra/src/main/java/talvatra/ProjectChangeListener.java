/*
 * Responds to a changed tag/branch layout by reloading every registered entry, narrowed to the
 * targets related to that layout's root. The reload uses LOAD_ONLY, which startLayoutTransactions
 * does not run as a transaction. The manager's lock is held so the entry list cannot change while
 * groups are built and scheduled.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

class ProjectChangeListener implements ValueListener {
    final TransactionManager manager;

    ProjectChangeListener(TransactionManager manager) {
        this.manager = manager;
    }

    public void onProjectChanged(TagBranchLayout changedLayout) {
        synchronized (manager) {
            List groups = manager.filterEntriesByProject(changedLayout);
            manager.startLayoutTransactions(groups, RefreshMode.LOAD_ONLY, Collections.emptyList());
        }
    }

    public void onValue(Object value) {
        onProjectChanged((TagBranchLayout) value);
    }
}
