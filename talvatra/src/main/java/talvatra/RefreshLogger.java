/*
 * Routes refresh messages to the status panel: general messages become the pending status text,
 * and progress messages become the pending tooltip.
 */
package talvatra;

public class RefreshLogger implements MessageHandler {
  private final StatusPanel statusPanel;

  public RefreshLogger(StatusPanel statusPanel) {
    this.statusPanel = statusPanel;
  }

  public void logOther(String s) {
    statusPanel.setPendingStatus(s);
  }

  public void logProgress(String s) {
    statusPanel.setPendingTooltip(s);
  }
}
