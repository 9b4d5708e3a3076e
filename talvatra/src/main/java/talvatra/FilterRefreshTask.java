/*
 * Runnable that redraws the owning view's header and is queued after the filter text changes.
 */
package talvatra;

class FilterRefreshTask implements Runnable {
  final TransactionTreeView owner;

  FilterRefreshTask(TransactionTreeView owner) {
    this.owner = owner;
  }

  public void run() {
    owner.updateHeader();
  }
}
