/*
 * Event-thread step that removes the remove task's change set from its model.
 */
package talvatra;

class ChangeSetRemoveRefresh implements Runnable {
  final ChangeSetRemoveTask owner;

  ChangeSetRemoveRefresh(final ChangeSetRemoveTask owner) {
    this.owner = owner;
  }

  public void run() {
    owner.store.removeChangeSet(owner.changeSet);
  }
}
