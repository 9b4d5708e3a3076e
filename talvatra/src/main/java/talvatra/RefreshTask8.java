/*
 * Runnable that triggers the owning TransactionTreeView's update scheduler when run.
 */
package talvatra;

class RefreshTask8 implements Runnable {
    final TransactionTreeView owner;

    RefreshTask8(TransactionTreeView view) {
        this.owner = view;
    }

    public void run() {
        this.owner.updateScheduler.trigger();
    }
}
