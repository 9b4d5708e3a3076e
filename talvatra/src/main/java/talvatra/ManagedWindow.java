package talvatra;

/**
 * A top-level window the window manager tracks.
 */
public interface ManagedWindow {
  /**
   * The windows opened from this one, or null when it has none.
   */
  WindowGroup getGroup();

  /**
   * Asks the window to close; false when it (or the user) refused.
   */
  boolean tryClose(boolean quitting);
}
