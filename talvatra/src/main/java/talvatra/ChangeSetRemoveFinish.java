/*
 * Event-thread step that the remove task posts last; it only notifies the task's callback.
 */
package talvatra;

class ChangeSetRemoveFinish implements Runnable {
  final ChangeSetRemoveTask owner;

  ChangeSetRemoveFinish(final ChangeSetRemoveTask owner) {
    this.owner = owner;
  }

  public void run() {
    owner.refresher.onChanged();
  }
}
