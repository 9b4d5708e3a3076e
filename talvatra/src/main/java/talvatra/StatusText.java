package talvatra;

/**
 * The texts a status bar shows by default.
 */
public final class StatusText {
  private StatusText() {
  }

  /**
   * Shown while nothing is going on.
   */
  public static String getReady() {
    return "Ready";
  }
}
