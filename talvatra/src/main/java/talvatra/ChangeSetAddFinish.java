/*
 * Runs on the event thread as the last step of a change-set add: assigns the collected nodes to
 * the task's change set, then notifies the task's callback.
 */
package talvatra;

import java.util.Set;

class ChangeSetAddFinish implements Runnable {
  final Set nodes;
  final ChangeSetAddTask owner;

  ChangeSetAddFinish(final ChangeSetAddTask owner, final Set nodes) {
    this.owner = owner;
    this.nodes = nodes;
  }

  public void run() {
    owner.store.assignEntries(nodes, owner.changeSet, true);

    owner.refresher.onChanged();
  }
}
