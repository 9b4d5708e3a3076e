/*
 * Runnable queued on the event thread by ChangeSetBinder.applyChanges; it assigns the matched
 * entries to the given change set in the binder's model.
 */
package talvatra;

import java.util.Set;

class ChangeSetNotifier implements Runnable {
    final Set targets;
    final ChangeSet listKey;
    final ChangeSetBinder owner;

    ChangeSetNotifier(ChangeSetBinder owner, Set targets, ChangeSet listKey) {
        this.owner = owner;
        this.targets = targets;
        this.listKey = listKey;
    }

    @Override
    public void run() {
        owner.changeSet.assignEntries(targets, listKey, false);
    }
}
