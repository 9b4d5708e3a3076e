/*
 * Event-thread step that finishes a rename. It renames the change set in the model to the new
 * message and then assigns the entries left out of the changelist to no change set. Finally it
 * notifies the callback.
 */
package talvatra;

import java.util.Set;

class UnassignedFilesRefresh implements Runnable {
  final Set unassigned;
  final UnassignedFilesTask owner;

  UnassignedFilesRefresh(final UnassignedFilesTask owner, final Set unassignedEntries) {
    this.owner = owner;
    this.unassigned = unassignedEntries;
  }

    public void run() {
    // Renames first, so the unassignment below works on the renamed change set's state.
    owner.store.renameChangeSet(owner.target, owner.pattern);

    // A null change set marks these entries as unassigned.
    owner.store.assignEntries(unassigned, null, false);

    owner.refresher.onChanged();
  }
}
