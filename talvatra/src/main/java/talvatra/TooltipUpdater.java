package talvatra;

/**
 * Shows the status panel's pending tooltip on its refresh label.
 */
class TooltipUpdater extends UpdateScheduler {
  final StatusPanel owner;

  TooltipUpdater(StatusPanel owner, int delay, boolean startStopMode) {
    super(delay, startStopMode);
    this.owner = owner;
  }

  @Override
  protected void runUpdate() {
    final String tooltip;
    synchronized (owner) {
      tooltip = owner.pendingTooltip;
    }
    if (owner.refreshLabel != null) {
      owner.refreshLabel.setTooltip(tooltip);
    }
  }
}
