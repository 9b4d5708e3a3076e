/*
 * Builds the actions, menus, toolbars and popup of the dry-merge window. The action keys with
 * their labels and icons, the common actions and the menu structure live in static fields that are
 * created once and shared by every instance. Each instance binds its own action objects to those
 * keys in the constructor. Menu bars, toolbars and the file-table popup are rendered from the
 * shared structure together with the instance's actions from getActions. Keyboard shortcuts come
 * from the project's stored dry-merge accelerators.
 */
package talvatra;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

public final class DryMergeActions extends CustomizeAcceleratorsAction {

  private static final ActionKey PERFORM_MERGE = ActionKey.of("perform-merge");
  private static final ActionKey SHOW_CHANGES = ActionKey.of("show-changes");
  private static final ActionKey CONFLICT_SOLVER = ActionKey.of("conflict-solver");
  private static final ActionKey REVISION_GRAPH = ActionKey.of("revision-graph");
  private static final ActionKey VIEW_RECURSIVELY = ActionKey.of("view-recursively");

  /**
   * Shared key registry. The static block fills it before mainMenu is built from these keys.
   */
  private static final ActionRegistry2 menuModel = new ActionRegistry2();
  private static final MenuTraversal mainMenu;
  private static final ActionSetRegistry keyBindings = new ActionSetRegistry();

  static {
    // Runs once at class load. Each key gets a label, a description, an optional mnemonic and an
    // icon with its short text. CommonActions are added before mainMenu is created.
    register(menuModel);
    menuModel.register(PERFORM_MERGE, MergeTexts.performMergeLabel(), MergeTexts.performMergeDescription()).withIcon(Icons.getMergeIcon(), MergeTexts.performMergeTip());
    menuModel.register(SHOW_CHANGES, MergeStrings2.getShowChangesLabel(), MergeStrings2.getFileCompareDescription()).withMnemonic(KeyEvent.VK_M, Keys.DEFAULT).withIcon(Icons.getCompareIcon(), MergeStrings2.getChangesLabel());
    menuModel.register(CONFLICT_SOLVER, MergeStrings2.getThreeWayMergeLabel(), MergeStrings2.getThreeWayMergeDescription()).withMnemonic(KeyEvent.VK_F, Keys.DEFAULT).withIcon(Icons.getThreeWayMergeIcon(), MergeStrings2.getThreeWayChangesLabel());
    menuModel.register(REVISION_GRAPH, MergeStrings2.getRevisionGraphLabel(), MergeStrings2.getRevisionGraphDescription()).withIcon(Icons.getRevisionGraphIcon(), MergeStrings2.getRevisionGraphShortLabel());
    menuModel.register(VIEW_RECURSIVELY, MergeStrings2.getSubdirectoriesLabel(), MergeStrings2.getSubdirectoriesDescription()).withMnemonic(KeyEvent.VK_0, Keys.DEFAULT).withIcon(Icons.getSmallViewRecursiveIcon());
    CommonActions.register(menuModel);
    mainMenu = createMenuBar();
  }

  public static ActionRegistry2 getMenuModel() {
    return menuModel;
  }

  /**
   * Raw map of keystrokes taken from the shared registry.
   */
  public static Map getActionMap() {
    return menuModel.getKeyStrokeMap();
  }

  private final Action2 showChangesAction;
  private final Action2 conflictSolverAction;
  /**
   * Null when the window has no merge information.
   */
  private final DryMergeAction revisionGraph;

  public DryMergeActions(MergeContext context, RevisionLookup unresolvedPanel, FileSelectionPanel contextController, BrowserViews viewModel,
                         AbstractBackgroundPanel basePanel, WcTargetContext snapper, RepoInfo mergeInfo, ValueSource source) {
    // The window's own accelerators, as the user customized them.
    super(menuModel, keyBindings, snapper.getProject().getRepositoryAccess().getDryMergeAccelerators(), contextController, basePanel.getWindow());
    addAction(PERFORM_MERGE, new MergeAction5(context, unresolvedPanel, snapper.getCommandContext(), basePanel.getWindow(), source));
    showChangesAction = addAction(SHOW_CHANGES, new AutoMergeAction(contextController, snapper, source));
    conflictSolverAction = addAction(CONFLICT_SOLVER, new ConflictSolverAction(contextController, snapper, source));
    // The revision graph action exists only when there is merge information. Without it,
    // REVISION_GRAPH has no action bound in this instance and getRevisionGraph returns null.
    revisionGraph = mergeInfo != null ?
      new DryMergeAction(source, mergeInfo, snapper.getSelectionModel(), basePanel.getProgressState()) : null;
    if (revisionGraph != null) {
      addAction(REVISION_GRAPH, revisionGraph);
    }
    addAction(VIEW_RECURSIVELY, new ViewRecursivelyAction(contextController, viewModel));
    // OPTIONS chooses the columns of this window's file table.
    addAction(CommonActions.OPTIONS, new FileTableColumnsAction(viewModel, source));
    // The popup is built last, after SHOW_CHANGES and CONFLICT_SOLVER are bound, because
    // createFileTablePopup renders from getActions.
    viewModel.getTable().addListener(new PopupMenuHolder(createFileTablePopup()));
  }

  /**
   * Gives the accelerator context the customized keystrokes it receives together with the shared
   * menu structure, registry and registry keystrokes.
   */
  @Override
  protected AcceleratorContext createComponent(KeyStrokeMap keyStrokes) {
    return new AcceleratorContext(keyStrokes, mainMenu, menuModel, menuModel.getKeyStrokeMap());
  }

  public Action2 getConflictSolverAction() {
    return conflictSolverAction;
  }

  public Action2 getShowChangesAction() {
    return showChangesAction;
  }

  public DryMergeAction getRevisionGraph() {
    return revisionGraph;
  }

  /**
   * Each call renders a new menu bar from the shared structure, using this instance's actions and
   * the alignment's menu settings.
   */
  public JMenuBar menuBarFor(Alignment align) {
    return mainMenu.createMenuBar(getActions(), align.getMenuSettings());
  }

  /**
   * Toolbar order is show changes, conflict solver and revision graph, then a separator, then
   * perform merge.
   */
  public JComponent createToolBar() {
    ToolBarStructure items = new ToolBarStructure();
    items.addButton(SHOW_CHANGES);
    items.addButton(CONFLICT_SOLVER);
    items.addButton(REVISION_GRAPH);
    items.addSeparator(false);
    items.addButton(PERFORM_MERGE);

    ToolBar row = ToolBar.createRow("dry-merge", true);
    items.renderItems(row, getActions());
    return row.getComponent();
  }

  /**
   * A separate toolbar for the file pane that holds only the view-recursively action.
   */
  public JComponent createFileToolBar() {
    ToolBarStructure items = new ToolBarStructure();
    items.addButton(VIEW_RECURSIVELY);

    ToolBar row = ToolBar.createRow("dry-merge-file", false);
    items.renderItems(row, getActions());
    return row.getComponent();
  }

  /**
   * Popup for the file table that offers only the two per-file actions, show changes and conflict
   * solver.
   */
  private JPopupMenu createFileTablePopup() {
    MenuBuilder menu = new MenuBuilder("file-table");
    menu.addAction(SHOW_CHANGES);
    menu.addAction(CONFLICT_SOLVER);
    return menu.createPopupMenu(getActions(), null);
  }

  /**
   * Called once from the static block. The Merge, Edit, View and Window menus are added in this
   * order, and then the structure is finished.
   */
  private static MenuTraversal createMenuBar() {
    MenuTraversal menuBar = new MenuTraversal("Dry Merge");
    menuBar.addMenu(createMergeMenu());
    menuBar.addMenu(createEditMenu());
    menuBar.addMenu(createViewMenu());
    menuBar.addMenu(createWindowMenu());
    menuBar.finish();
    return menuBar;
  }

  private static MenuBuilder createMergeMenu() {
    MenuBuilder menu = new MenuBuilder(MergeStrings2.getMergeLabel());
    menu.addAction(SHOW_CHANGES);
    menu.addAction(CONFLICT_SOLVER);
    menu.addAction(REVISION_GRAPH);
    menu.addSeparator();
    menu.addAction(PERFORM_MERGE);
    menu.addSeparator();
    menu.addAction(CommonActions.OPTIONS);
    return menu;
  }

  /**
   * The Edit menu's items come from initMenu.
   */
  private static MenuBuilder createEditMenu() {
    MenuBuilder edit = new MenuBuilder(MenuLabels2.getEdit());
    initMenu(edit);
    return edit;
  }

  private static MenuBuilder createViewMenu() {
    MenuBuilder menu = new MenuBuilder(MenuLabels2.getView());
    menu.addAction(VIEW_RECURSIVELY);
    return menu;
  }

  /**
   * The Window menu holds a single item identified by the id "window".
   */
  private static MenuBuilder createWindowMenu() {
    MenuBuilder window = new MenuBuilder(MenuLabels2.getWindow());
    window.addItem("window");
    return window;
  }

}
