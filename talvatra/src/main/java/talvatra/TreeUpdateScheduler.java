/*
 * Scheduler subclass whose deferred update rebuilds the owning view's tree; the delay and
 * startStopMode pass to the base unchanged.
 */
package talvatra;

class TreeUpdateScheduler extends UpdateScheduler {
  final TransactionTreeView owner;

  TreeUpdateScheduler(TransactionTreeView owner, int delay, boolean startStopMode) {
    super(delay, startStopMode);
    this.owner = owner;
  }

  @Override
  protected void runUpdate() {
    owner.rebuildTree();
  }
}
