package talvatra;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Utility class for building the debug menu.
 */
public class DebugMenu {
  /**
   * Creates the debug menu, if debugging is enabled ({@link DebugSettings#isDebug()},
   * otherwise returns null;
   *
   * @return the debug menu, or null
   */
  public static JPopupMenu createDebugMenu(Project2 project) {
    // Returns null both when debugging is off and when the project has no debug settings, so
    // callers must handle null.
    if (!DebugSettings.isDebug()) {
      return null;
    }

    DebugSettings settings = project.getState().getDebugSettings();
    if (settings == null) {
      return null;
    }

    PopupMenu menu = new PopupMenu("Debug", false);

    // Every item is a toggle whose perform inverts its setting.
    menu.add(refreshOnlyFromCacheItem(settings));
    menu.add(updateCacheItem(settings));
    menu.add(disableTransactionsItem(settings));

    return menu.getMenu().getPopupMenu();
  }

  /**
   * Creates the "refresh only from Cache" menu item.
   *
   * @return "refresh only from Cache" menu item.
   */
  private static Action2 refreshOnlyFromCacheItem(DebugSettings settings) {
    Action2 action = new RefreshOnlyFromCacheAction(settings);
    action.setName("Refresh only from Cache");
    action.setDescription("");
    action.setToggleAction(true);
    // Selection starts from the getter's effective value. The menu exists only in debug mode,
    // where that equals the stored flag.
    action.setSelected(settings.isRefreshOnlyFromCache());

    return action;
  }

  /**
   * Creates the "Update Cache" menu item.
   *
   * @return "Update Cache" menu item.
   */
  private static Action2 updateCacheItem(DebugSettings settings) {
    Action2 action = new UpdateCacheAction(settings);
    action.setName("Update Cache");
    action.setDescription("");
    action.setToggleAction(true);
    action.setSelected(settings.isUpdateCache());

    return action;
  }

  /**
   * Creates the "Disable transactions" menu item.
   *
   * @return "Disable transactions" menu item.
   */
  private static Action2 disableTransactionsItem(DebugSettings settings) {
    Action2 action = new DisableTransactionsAction(settings);
    action.setName("Disable transactions");
    action.setDescription("");
    action.setToggleAction(true);
    action.setSelected(settings.isDisableTransactions());

    return action;
  }
}
