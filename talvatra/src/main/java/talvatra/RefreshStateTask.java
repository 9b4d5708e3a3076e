/*
 * Runnable queued after a change in refresh state to redraw the owner's header.
 */
package talvatra;

class RefreshStateTask implements Runnable {
  final TransactionTreeView owner;

  RefreshStateTask(TransactionTreeView owner) {
    this.owner = owner;
  }

  public void run() {
    owner.updateHeader();
  }
}
