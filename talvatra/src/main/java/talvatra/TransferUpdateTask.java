/*
 * Applies one rate value on the event thread. A nonzero, non-NaN rate shows the bar and its card
 * if another card is up, and the value is always passed to the bar.
 */
package talvatra;

class TransferUpdateTask implements Runnable {

  final double rate;

  final TransferStatusPanel panel;

  TransferUpdateTask(TransferStatusPanel panel, double rate) {

    this.panel = panel;
    this.rate = rate;
  }

  public void run() {
    if (rate != 0.0 && !Double.isNaN(rate) && panel.panel.currentCard() != TransferStatusPanel.inKey) {
      panel.progress.getComponent().setVisible(true);
      panel.panel.showCard(TransferStatusPanel.inKey);
    }

    panel.progress.setValue(rate);
  }
}
