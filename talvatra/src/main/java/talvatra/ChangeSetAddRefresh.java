/*
 * Event-thread step that assigns the nodes a change-set add task collected to its change set,
 * without notifying the callback.
 */
package talvatra;

import java.util.Set;

class ChangeSetAddRefresh implements Runnable {
  final Set nodes;
  final ChangeSetAddTask owner;

  ChangeSetAddRefresh(final ChangeSetAddTask owner, final Set nodes) {
    this.owner = owner;
    this.nodes = nodes;
  }

  public void run() {
    owner.store.assignEntries(nodes, owner.changeSet, true);
  }
}
