/*
 * Defines the actions, shortcuts, menus and toolbars of the apply-patch window. The static
 * initializer registers four action keys in one class-wide registry, with labels and icons, and
 * shortcuts for three of them. It then builds a single menu structure shared by every panel. Each
 * instance binds concrete actions to those keys for one window, so the same menu and toolbar
 * layout is rendered with that window's actions. ApplyPatchFrame creates a new instance on each
 * refresh.
 */
package talvatra;

import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

public final class ApplyPatchPanel extends CustomizeAcceleratorsAction {
  /**
   * The action keys are static, so every instance binds its actions under the same keys that the
   * shared menu and toolbars refer to.
   */
  private final static ActionKey performApply = ActionKey.of("perform-apply");
  private final static ActionKey showChanges = ActionKey.of("show-changes");
  private final static ActionKey conflictSolver = ActionKey.of("conflict-solver");
  private final static ActionKey viewRecursively = ActionKey.of("view-recursively");
  private static final ActionSetRegistry tableSettings = new ActionSetRegistry();
  private static final ActionRegistry2 actionRegistry = new ActionRegistry2();
  /**
   * This is built once by the static initializer and shared by all instances; createMenuBar fills
   * it with each instance's own actions.
   */
  private static final MenuTraversal menuBar;

  public static ActionRegistry2 getActionRegistry() {
    return actionRegistry;
  }

  public static Map getKeyStrokeMap() {
    return actionRegistry.getKeyStrokeMap();
  }

  static {
    register(actionRegistry);
    actionRegistry
        .register(performApply, ApplyPatchStrings.getPatchName(), ApplyPatchStrings.getApplyPatchConfigured())
        .withIcon(Icons.getMergeIcon(), ApplyPatchStrings.getPatchName());
    actionRegistry
        .register(showChanges, MergeStrings2.getShowChangesLabel(), MergeStrings2.getFileCompareDescription())
        .withShortcut(KeyEvent.VK_M, Keys.shortcutModifier)
        .withIcon(Icons.getCompareIcon(), MergeStrings2.getChangesLabel());
    actionRegistry
        .register(conflictSolver, MergeStrings2.getThreeWayMergeLabel(), MergeStrings2.getThreeWayMergeDescription())
        .withShortcut(KeyEvent.VK_F, Keys.shortcutModifier)
        .withIcon(Icons.getThreeWayMergeIcon(), MergeStrings2.getThreeWayChangesLabel());
    actionRegistry
        .register(viewRecursively, MergeStrings2.getSubdirectoriesLabel(), MergeStrings2.getSubdirectoriesDescription())
        .withShortcut(KeyEvent.VK_0, Keys.shortcutModifier)
        .withIcon(Icons.getSmallViewRecursiveIcon());
    CommonActions.addTo(actionRegistry);
    // the menu structure is built once all actions are registered
    menuBar = buildMenuBar();
  }

  private final Action2 showChangesAction;
  private final Action2 conflictSolverAction;

  public ApplyPatchPanel(Set selectedFiles, FileSelectionPanel fileSelectionPanel, BrowserViews patchTableModel, Alignment window, WcTargetContext environment, ValueSource context) {
    super(actionRegistry,tableSettings, environment.getProject().getRepositoryAccess().getApplyPatchAccelerators(), fileSelectionPanel, window);
    // The apply action receives the frame's shared selection set, so it applies whatever is
    // selected when it runs. It also receives the window, so that it can close it.
    addAction(performApply, new ApplyPatchAction2(selectedFiles, environment.getCommandContext(), window, context));
    // The show-changes and conflict-solver actions are kept in fields because
    // ApplyPatchActionForwarder triggers them on double-click.
    showChangesAction = addAction(showChanges, new AutoMergeAction(fileSelectionPanel, environment, context));
    conflictSolverAction = addAction(conflictSolver, new ConflictSolverAction(fileSelectionPanel, environment, context));
    addAction(viewRecursively, new ViewRecursivelyAction(fileSelectionPanel, patchTableModel));
    addAction(CommonActions.CLOSE, window.getCloseAction(), fileSelectionPanel);
    // The table gets a popup menu built from this instance's actions.
    patchTableModel.getTable().addListener(new PopupMenuHolder(createPopupMenu()));
  }

  @Override
  protected AcceleratorContext createComponent(KeyStrokeMap map) {
    // Passes both the given key-stroke map and the registry's own map, along with the shared menu
    // structure.
    return new AcceleratorContext(map, menuBar, actionRegistry, actionRegistry.getKeyStrokeMap());
  }

  public Action2 getConflictSolverAction() {
    return conflictSolverAction;
  }

  public Action2 getShowChangesAction() {
    return showChangesAction;
  }

  public JMenuBar createMenuBar(Alignment window) {
    return menuBar.createMenuBar(getActions(), window.getMenuBarOwner());
  }

  public JComponent createToolBar() {
    ToolBarStructure tb = new ToolBarStructure();
    tb.addButton(showChanges);
    tb.addButton(conflictSolver);
    tb.addSeparator(false);
    tb.addButton(performApply);
    ToolBar rt = ToolBar.createRow("apply-patch", true);
    // Buttons are rendered from this instance's actions, so each toolbar reflects the window it
    // was created for.
    tb.renderItems(rt, getActions());
    return rt.getComponent();
  }

  public JComponent createFileToolBar() {
    ToolBarStructure tb = new ToolBarStructure();
    tb.addButton(viewRecursively);
    ToolBar rt = ToolBar.createRow("apply-patch-file", false);
    tb.renderItems(rt, getActions());
    return rt.getComponent();
  }

  private JPopupMenu createPopupMenu() {
    MenuBuilder mb = new MenuBuilder("file-table");
    mb.addItem(showChanges);
    mb.addItem(conflictSolver);
    return mb.createPopupMenu(this.getActions(), null);
  }

  private static MenuTraversal buildMenuBar() {
    // The menu order is apply, edit, view, window, and finish is called only after all four menus
    // are added.
    MenuTraversal mb = new MenuTraversal("Apply Patch");
    mb.addMenu(buildApplyMenu());
    mb.addMenu(buildChangesMenu());
    mb.addMenu(buildViewMenu());
    mb.addMenu(buildWindowMenu());
    mb.finish();
    return mb;
  }

  private static MenuBuilder buildApplyMenu() {
    MenuBuilder mb = new MenuBuilder(ApplyPatchStrings.getPatchTitle());
    mb.addItem(showChanges);
    mb.addItem(conflictSolver);
    mb.addSeparator();
    mb.addItem(performApply);
    mb.addSeparator();
    mb.addItem(CommonActions.CLOSE);
    return mb;
  }

  private static MenuBuilder buildChangesMenu() {
    MenuBuilder mb = new MenuBuilder(MenuLabels2.getEdit());
    // The edit menu's items come from the inherited initMenu.
    initMenu(mb);
    return mb;
  }

  private static MenuBuilder buildViewMenu() {
    MenuBuilder mb = new MenuBuilder(MenuLabels2.getView());
    mb.addItem(viewRecursively);
    return mb;
  }

  private static MenuBuilder buildWindowMenu() {
    MenuBuilder mb = new MenuBuilder(MenuLabels2.getWindow());
    mb.addLabel("window");
    return mb;
  }
}
