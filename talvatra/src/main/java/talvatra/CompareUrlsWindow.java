package talvatra;

import java.util.Map;

/**
 * The window of Query > Compare Two URLs, as far as the accelerator settings know it: the actions
 * of its menus with their default key strokes, which the user may change and which are stored
 * with the other windows' accelerators.
 */
public final class CompareUrlsWindow {
  private static final ActionRegistry2 ACTIONS = new ActionRegistry2();

  static {
    CommonActions.register(ACTIONS);
  }

  private CompareUrlsWindow() {
  }

  public static ActionRegistry2 getActionGroup() {
    return ACTIONS;
  }

  public static Map getActionMap() {
    return ACTIONS.getKeyStrokeMap();
  }
}
