/*
 * Hides the progress bar and shows the progress card again; TransferStatusPanel.reset posts it to
 * the event thread.
 */
package talvatra;

class TransferResetTask implements Runnable {
  final TransferStatusPanel panel;

  TransferResetTask(TransferStatusPanel panel) {
    this.panel = panel;
  }

  public void run() {
    panel.progress.getComponent().setVisible(false);
    panel.panel.showCard(TransferStatusPanel.inKey);
  }
}
