/*
 * Builds the compare window's shared action registry, shortcut map and menu layout once, in a
 * static initializer, and then binds each window's own handlers to those shared action keys. The
 * static block registers the close, diff, save, export and refresh actions into actionMap before
 * createMenu runs, because the menus refer to those keys. Each instance passes actionMap and
 * keyMap to the superclass and creates a DiffActions helper over the window's compare panel. It
 * then attaches the handlers for export, close, refresh and save. The toolbar and the menu bar are
 * rendered per window from the shared structures, using this instance's actions.
 */
package talvatra;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public final class CompareActions extends CustomizeAcceleratorsAction {
  private static final ActionKey saveAction = ActionKey.of("file-save");
  private static final ActionKey exportHtmlAction = ActionKey.of("file-export-html");
  private static final ActionKey refreshAction = ActionKey.of("view-refresh");
  private static final ActionSetRegistry keyMap = new ActionSetRegistry();
  /**
   * Shared by every compare window; per-window behaviour is attached to these keys through
   * addAction in the constructor.
   */
  private static final ActionRegistry2 actionMap = DiffActions.createDiffMenu(true);
  /**
   * Built once, as the last step of the static block, after every key it lists has been
   * registered.
   */
  private final static MenuTraversal menuBar;


  static {
    BaseFrame.addCloseMenuItem(actionMap);
    register(actionMap);

    // Save gets the platform shortcut modifier plus S, and an icon with a tooltip, so it can
    // appear on the toolbar.
    actionMap.register(saveAction,
        ActionTexts.getSaveLabel(),
        ActionTexts.getSaveDescription()).
        withShortcut(KeyEvent.VK_S, Keys.SHORTCUT).
        withIcon(Icons.getSaveIcon(), ActionTexts.getSaveTooltip());
    // Export has no shortcut or icon and is reachable only from the File menu.
    actionMap.register(exportHtmlAction, ActionTexts.getExportLabel(), ActionTexts.getExportDescription());
    // A modifier of 0 means the bare F5 key triggers refresh.
    actionMap.register(refreshAction,
        CompareTexts.getRefreshTitle(),
        CompareTexts.getRefreshDescription()).
        withShortcut(KeyEvent.VK_F5, 0).
        withIcon(Icons.getRefreshIcon(), CompareTexts.getRefreshTitle());
    // Must stay after the register calls, since createFileMenu and createViewMenu add saveAction,
    // exportHtmlAction and refreshAction.
    menuBar = createMenu();
  }

  public static ActionRegistry2 getActionMap() {
    return actionMap;
  }

  public static Map getActionBindings() {
    return actionMap.getKeyStrokeMap();
  }


  private final DiffActions compareActions;


  public CompareActions(Alignment window, CompareWindowBase owner, CompareSide left, CompareSide right, ProfileSelection provider, ColorSettings3 styles, AcceleratorSettings accelerators, IndentSettings indentSettings, SuspendableState state, ValueSource context) {
    super(actionMap, keyMap, accelerators.getCompareAccelerators(), state, window);

    // The toolbar is rendered against this helper's action map, so it is created before the
    // toolbar is requested.
    compareActions = new DiffActions(actionMap, getActions(), owner.getComparePanel(), provider, indentSettings, context, state);

    addAction(exportHtmlAction, new ExportHtmlAction(owner.getComparePanel(), styles, left.getPath(),
        right.getPath(), context), state);
    addAction(BaseFrame.closeAction, window.getCloseAction(), state);
    // Refresh is enabled only when at least one side has a writer; for example, two read-only
    // sides leave it permanently disabled.
    addAction(refreshAction, new RefreshAction2(owner, left.getContent() != null || right.getContent() != null), state);
    // Save is handled by the owner window's action handler, which for CompareWindow is its
    // ContentView.
    addAction(saveAction, owner.getActionHandler(), state);
  }

  @Override
  protected AcceleratorContext createComponent(KeyStrokeMap keyStrokes) {
    // Every window's component gets the same static menu structure and key stroke map.
    return new AcceleratorContext(keyStrokes, menuBar, actionMap, actionMap.getKeyStrokeMap());
  }

  /**
   * Toolbar order is save and refresh, then previous diff, next diff and ignore whitespace, then
   * take left and take right, with a separator between each group.
   */
  public JComponent createCompareToolBar() {
    final ToolBarStructure structure = new ToolBarStructure();

    structure.addButton(saveAction);
    structure.addButton(refreshAction);
    structure.addSeparator(false);
    structure.addButton(DiffActions.PREVIOUS_DIFF);
    structure.addButton(DiffActions.NEXT_DIFF);
    structure.addButton(DiffActions.IGNORE_WHITESPACE);
    structure.addSeparator(false);
    structure.addButton(DiffActions.TAKE_LEFT);
    structure.addButton(DiffActions.TAKE_RIGHT);

    final ToolBar toolBar = ToolBar.createRow("compare", true);
    structure.renderItems(toolBar, compareActions.getActionMap());
    return toolBar.getComponent();
  }

  public JMenuBar createMenuBar(Alignment window) {
    // Each window renders its own JMenuBar from the shared structure, using this instance's
    // actions and the window's root pane.
    return menuBar.render(getActions(), window.getRootPane());
  }

  private static MenuTraversal createMenu() {
    MenuTraversal menu = new MenuTraversal("Compare");

    menu.add(createFileMenu());
    menu.add(createSourceMenu());
    menu.add(createViewMenu());
    menu.add(DiffActions.createGotoMenu(MenuLabels2.getGoTo()));
    menu.add(createWindowMenu());

    // Called only after all five menus have been added.
    menu.complete();
    return menu;
  }

  private static MenuBuilder createSourceMenu() {
    // The Edit menu comes from DiffActions.createToolBar and then passes through initMenu.
    final MenuBuilder menu = DiffActions.createToolBar(MenuLabels2.getEdit(), true);
    initMenu(menu);
    return menu;
  }

  private static MenuBuilder createFileMenu() {
    final MenuBuilder menu = new MenuBuilder(MenuLabels2.getFile());

    menu.add(saveAction);
    menu.add(exportHtmlAction);
    menu.addSeparator();
    menu.add(BaseFrame.closeAction);

    return menu;
  }

  private static MenuBuilder createViewMenu() {
    final MenuBuilder menu = new MenuBuilder(MenuLabels2.getView());

    menu.add(refreshAction);
    menu.addSeparator();

    DiffActions.addLayoutActions(menu);
    return menu;
  }

  private static MenuBuilder createWindowMenu() {
    final MenuBuilder menu = new MenuBuilder(MenuLabels2.getWindow());

    // The Window menu entry is given as the string "window", not as an ActionKey.
    menu.add("window");
    return menu;
  }
}
