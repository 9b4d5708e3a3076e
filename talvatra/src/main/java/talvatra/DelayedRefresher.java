package talvatra;

/**
 * An update scheduler whose update is a refresh of a view from the values stored for it.
 */
public abstract class DelayedRefresher extends UpdateScheduler {
  protected DelayedRefresher(int delay, boolean startStopMode) {
    super(delay, startStopMode);
  }

  public abstract void refresh();

  @Override
  protected final void runUpdate() {
    refresh();
  }
}
