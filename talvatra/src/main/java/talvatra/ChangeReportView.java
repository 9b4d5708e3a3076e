/*
 * Builds the change report window's actions, toolbar, popup menu and menu bar. A static
 * initializer creates one action group, registers the compare and close entries in it, and then
 * builds one menu bar, which every instance shares. Each constructor binds that group's ids to
 * per-window actions: close, compare on the diff tool's selection, and refresh through the scan
 * task factory. Double-clicking the diff table runs the same compare action as the toolbar and
 * menus.
 */
package talvatra;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

public final class ChangeReportView extends CustomizeAcceleratorsAction {
  /**
   * Shared id for the compare entry in the action group, the toolbar, the File menu and the popup.
   */
  public static final ActionKey compareActionId = ActionKey.of("file-compare");
  /**
   * Assigned once in the static block; it must exist before buildMenuBar runs, because the menus
   * refer to ids registered in it.
   */
  private static final ActionRegistry2 actionGroup;
  /**
   * Built in the static block after every action id is registered, and shared by all windows
   * through createMenuBar.
   */
  private static final MenuTraversal menuBar;
  private static final ActionSetRegistry toolbarSettings = new ActionSetRegistry();
  private final DiffActions2 reportModel;

  public static ActionRegistry2 getActionGroup() {
    return actionGroup;
  }

  public static Map getActionMap() {
    return actionGroup.getKeyStrokeMap();
  }

  /**
   * The superclass receives the static group and this window's accelerators; the later addAction
   * calls attach concrete actions to ids the group already declares.
   */
  public ChangeReportView(ActionRegistry actionRegistry, Alignment parentFrame, MainPanel diffTool, AcceleratorSettings acceleratorSettings, SuspendableState suspendableState, AbstractProjectTask scanTaskFactory, WorkingCopyContext2 workingCopyContext, TaskRunner session, ClientProvider sessionProvider, ValueSource appContext, LabelProvider labelProvider, FrameFactory progressListener, ActionContext2 projectContext) {
    super(actionGroup, actionRegistry, toolbarSettings, acceleratorSettings.getChangeReportAccelerators(), suspendableState, parentFrame);
    this.reportModel = diffTool.getActions();
    addAction(BaseFrame.closeAction, parentFrame.getCloseAction(), suspendableState);
    // Kept in a local so that the double-click handler and the toolbar id run the same instance.
    FileCompareAction compareAction = new FileCompareAction(this.reportModel.getSelectionState(), workingCopyContext, session, sessionProvider, appContext, labelProvider, progressListener, projectContext);
    addAction(compareActionId, compareAction, suspendableState);
    addAction(DiffActions2.VIEW_REFRESH, new ReportAction(this.reportModel.getSelectionState(), scanTaskFactory, session), suspendableState);
    DoubleClickAdapter.install(diffTool.getTable(), compareAction);
  }

  @Override
  protected AcceleratorContext createComponent(KeyStrokeMap panelConfig) {
    return new AcceleratorContext(panelConfig, menuBar, actionGroup, actionGroup.getKeyStrokeMap());
  }

  /**
   * Lays out, in order: refresh, a separator, recursive view, ignore case, ignore whitespace, a
   * separator, and compare. Buttons are rendered against this window's action registry.
   */
  public JComponent createReportComponent() {
    ToolBarStructure toolbarBuilder = new ToolBarStructure();
    toolbarBuilder.addButton(DiffActions2.VIEW_REFRESH);
    toolbarBuilder.addSeparator(false);
    toolbarBuilder.addButton(DiffActions2.VIEW_RECURSIVELY);
    toolbarBuilder.addButton(DiffActions.IGNORE_CASE);
    toolbarBuilder.addButton(DiffActions.IGNORE_WHITESPACE);
    toolbarBuilder.addSeparator(false);
    toolbarBuilder.addButton(compareActionId);
    ToolBar toolBarFactory = ToolBar.createRow("change-report", true);
    toolbarBuilder.renderItems(toolBarFactory, this.reportModel.getRegistry());
    return toolBarFactory.getComponent();
  }

  public JPopupMenu createPopupMenu() {
    MenuBuilder descriptor = new MenuBuilder(MenuLabels2.getFile());
    descriptor.addAction(compareActionId);
    JMenu builtMenu = descriptor.build(this.reportModel.getRegistry(), null);
    // MenuBuilder.build may return null, so this method can return null and callers must check for
    // it.
    return builtMenu != null ? builtMenu.getPopupMenu() : null;
  }

  public JMenuBar createMenuBar(Alignment frame) {
    return menuBar.build(this.reportModel.getRegistry(), frame.getMenuBarContext());
  }

  /**
   * Menus appear in this order: File, Edit, View, Go To, Window.
   */
  private static MenuTraversal buildMenuBar() {
    MenuTraversal menuBarDescriptor = new MenuTraversal("Change Report");
    menuBarDescriptor.add(buildCompareGroup());
    menuBarDescriptor.add(buildToolbarGroup());
    menuBarDescriptor.add(DiffActions2.createPopupMenu(MenuLabels2.getView()));
    menuBarDescriptor.add(DiffActions2.createMenu(MenuLabels2.getGoTo()));
    menuBarDescriptor.add(buildWindowGroup());
    menuBarDescriptor.finish();
    return menuBarDescriptor;
  }

  /**
   * Builds the Edit menu: the DiffActions2 items first, then the entries added by initMenu.
   */
  private static MenuBuilder buildToolbarGroup() {
    MenuBuilder menuDescriptor = new MenuBuilder(MenuLabels2.getEdit());
    DiffActions2.configureMenu(menuDescriptor);
    initMenu(menuDescriptor);
    return menuDescriptor;
  }

  private static MenuBuilder buildCompareGroup() {
    // finish is called after the compare entry and before the close entry, so the two are handled
    // as separate steps of the File menu.
    MenuBuilder menuDescriptor = new MenuBuilder(MenuLabels2.getFile());
    menuDescriptor.addAction(compareActionId);
    menuDescriptor.finish();
    menuDescriptor.addAction(BaseFrame.closeAction);
    return menuDescriptor;
  }

  private static MenuBuilder buildWindowGroup() {
    MenuBuilder menuDescriptor = new MenuBuilder(MenuLabels2.getWindow());
    menuDescriptor.add("window");
    return menuDescriptor;
  }

  static {
    // These steps run in order. Create the group, register it, add the compare id with its label,
    // icon and description, add the close item, and only then build the menu bar that refers to
    // them.
    actionGroup = DiffActions2.createDiffToolbar(Icons.getRefreshIcon());
    register(actionGroup);
    actionGroup.register(compareActionId, "Compare", "Compare the selected file.").setIconAndDescription(Icons.getCompareIcon(), "Compare");
    BaseFrame.addCloseMenuItem(actionGroup);
    menuBar = buildMenuBar();
  }
}
