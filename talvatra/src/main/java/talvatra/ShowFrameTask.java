/*
 * Asks the manager for the frame settings, which reuses or creates and shows the transactions
 * window, and then refreshes them; showFrame queues this on the event thread.
 */
package talvatra;

class ShowFrameTask implements Runnable {
  final TransactionFrameManager manager;

  ShowFrameTask(final TransactionFrameManager manager) {
    this.manager = manager;
  }

  public void run() {
    manager.getFrameSettings().refresh();
  }
}
