/*
 * Resets the frame's model; TransactionFrame.applyResults runs this on the event thread and waits
 * for it.
 */
package talvatra;

class PanelRefreshTask implements Runnable {
  final TransactionFrame frame;

  PanelRefreshTask(final TransactionFrame frame) {
    this.frame = frame;
  }

  public void run() {
    frame.displayManager.reset();
  }
}
