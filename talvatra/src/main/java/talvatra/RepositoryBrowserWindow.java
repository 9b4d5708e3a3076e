package talvatra;

import java.util.Map;

/**
 * The repository browser window, as far as the accelerator settings know it: the actions of its
 * menus with their default key strokes, which the user may change and which are stored with the
 * other windows' accelerators.
 */
public final class RepositoryBrowserWindow {
  private static final ActionRegistry2 ACTIONS = new ActionRegistry2();

  static {
    CommonActions.register(ACTIONS);
    RepositoryBrowserActions.registerKeys(ACTIONS);
  }

  private RepositoryBrowserWindow() {
  }

  public static ActionRegistry2 getMenuDefinitions() {
    return ACTIONS;
  }

  public static Map getActionMap() {
    return ACTIONS.getKeyStrokeMap();
  }

  /**
   * Opens a new repository browser window.
   */
  public static void launch(RepositoryBrowserContext context) {
    RepositoryBrowserFrame.open(context);
  }
}
