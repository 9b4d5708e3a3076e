/*
 * Runnable that, when run, replaces the owning MergeRevisionFilter's revisions list with the list
 * given at construction, holding a lock on itself while it does so.
 */
package talvatra;

import java.util.List;

class ApplyRevisionsTask implements Runnable {
    final List revisions;
    final MergeRevisionFilter owner;

    ApplyRevisionsTask(MergeRevisionFilter mergeRevisionFilter, List list) {
        this.owner = mergeRevisionFilter;
        this.revisions = list;
    }

    public void run() {
        synchronized (this) {
            this.owner.revisions = this.revisions;
        }
    }
}
