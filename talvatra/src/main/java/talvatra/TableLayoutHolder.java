package talvatra;

/**
 * Holds the cursor control of a tool window from its construction on; it takes effect once the
 * window is attached.
 */
public final class TableLayoutHolder {
  private final StatusBar statusBar = new StatusBar();

  public StatusBar get() {
    return statusBar;
  }

  public void attach(Alignment window) {
    statusBar.attach(window);
  }
}
