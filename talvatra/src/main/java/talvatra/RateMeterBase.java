package talvatra;

/**
 * A status-bar meter whose labels follow counts reported from any thread, redrawn on the event
 * thread at most once per delay.
 */
public abstract class RateMeterBase extends UpdateScheduler {
  protected RateMeterBase(int delay, boolean startStopMode) {
    super(delay, startStopMode);
  }

  protected abstract void refreshLabels();

  public void scheduleRefresh() {
    schedule();
  }

  @Override
  protected final void runUpdate() {
    refreshLabels();
  }
}
