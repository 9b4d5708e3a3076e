package talvatra;

/**
 * Rebuilds the transactions tree at once, on the event dispatch thread, bypassing the update
 * scheduler's delay.
 */
class ImmediateRefreshTask implements Runnable {
  final TransactionTreeView owner;

  ImmediateRefreshTask(TransactionTreeView owner) {
    this.owner = owner;
  }

  public void run() {
    owner.rebuildTree();
  }
}
