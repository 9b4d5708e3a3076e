package talvatra;

/**
 * The progress sink of work that runs without a progress view: its reports are dropped. All the
 * factory names hand out the one shared instance.
 */
public final class ClockSource implements ExecutionSettings {
  private static final ClockSource INSTANCE = new ClockSource();

  private ClockSource() {
  }

  public static ExecutionSettings getInstance() {
    return INSTANCE;
  }

  public static ExecutionSettings get() {
    return getInstance();
  }

  public static ExecutionSettings create() {
    return getInstance();
  }

  public static ExecutionSettings createSettings() {
    return getInstance();
  }

  public static ExecutionSettings current() {
    return getInstance();
  }

  public static ExecutionSettings defaultDelay() {
    return getInstance();
  }

  public static ExecutionSettings getClock() {
    return getInstance();
  }

  public static ExecutionSettings getDefault() {
    return getInstance();
  }

  public static ExecutionSettings getSettings() {
    return getInstance();
  }

  public void setFraction(double fraction) {
    // no view to show it
  }

  public void setText(String text) {
    // no view to show it
  }
}
