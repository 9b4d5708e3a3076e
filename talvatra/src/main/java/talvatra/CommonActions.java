package talvatra;

/**
 * Keys of the actions that the program's secondary windows share (close, exit, options, export),
 * and their registration in a window's registry. Each window binds its own action to a key.
 */
public final class CommonActions {
  public static final ActionKey CLOSE = ActionKey.of("close");
  public static final ActionKey CLOSE_ACTION = CLOSE;
  public static final ActionKey closeAction = CLOSE;
  public static final ActionKey exitAction = ProjectActions.exitAction;
  public static final ActionKey OPTIONS = ActionKey.of("options");
  public static final ActionKey EXPORT = ActionKey.of("export-file");

  private CommonActions() {
  }

  /**
   * Exit is left as it is where the window registered it already (with its exit policy).
   */
  public static void register(ActionRegistry2 registry) {
    registry.register(CLOSE, "Close", "Close this window.").withKeyStroke(java.awt.event.KeyEvent.VK_W, Keys.SHORTCUT);
    if (registry.getEntry(exitAction) == null) {
      registry.register(exitAction, MenuLabels2.getExit(), "Exit the program.");
    }
    registry.register(OPTIONS, "Table Columns...", "Choose the columns of the table.");
    registry.register(EXPORT, "Export...", "Export to a file.");
  }

  public static void addTo(ActionRegistry2 registry) {
    register(registry);
  }

  public static void addCommon(ActionRegistry2 registry) {
    register(registry);
  }
}
