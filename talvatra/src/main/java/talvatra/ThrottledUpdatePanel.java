package talvatra;

/**
 * A panel whose display follows values set from any thread, redrawn at most once per delay.
 */
public abstract class ThrottledUpdatePanel extends UpdateScheduler {
  protected ThrottledUpdatePanel(int delay, boolean startStopMode) {
    super(delay, startStopMode);
  }

  protected abstract void performUpdate();

  @Override
  protected final void runUpdate() {
    performUpdate();
  }
}
