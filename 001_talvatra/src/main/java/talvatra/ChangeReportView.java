package talvatra;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

/**
 * Tool panel for the change report window. The action group, menu bar and toolbar settings are
 * static, so all instances share them, and the static initializer builds them once.
 */
public final class ChangeReportView extends BaseToolPanel {
  public static final ActionId compareActionId = ActionId.of("file-compare");
  private static final ActionMenuBase actionGroup;
  private static final MenuBarDescriptor menuBar;
  private static final ToolbarSettings toolbarSettings = new ToolbarSettings();
  private final DiffPanelActions reportModel;

  public static ActionMenuBase getActionGroup() {
    return actionGroup;
  }

  public static Map getActionMap() {
    return actionGroup.getKeyStrokeMap();
  }

  /**
   * Binds the close, compare and report actions. All three use the same suspendable state, so they
   * are suspended together.
   */
  public ChangeReportView(ActionRegistry actionRegistry, Alignment parentFrame, MainPanel diffTool, AcceleratorSettings acceleratorSettings, SuspendableState suspendableState, AbstractProjectTask scanTaskFactory, WorkingCopyAccess workingCopyContext, TaskRunner session, SessionProvider sessionProvider, Context appContext, LabelProvider labelProvider, ProgressListener progressListener, ProjectContext projectContext) {
    super(actionGroup, actionRegistry, toolbarSettings, acceleratorSettings.getChangeReportAccelerators(), suspendableState, parentFrame);
    this.reportModel = diffTool.getActions();
    bindAction(BaseFrame.closeAction, parentFrame.getCloseAction(), suspendableState);
    // The compare action watches the report table's selection state. It is executable only while
    // that state yields a single selection.
    FileCompareAction compareAction = new FileCompareAction(this.reportModel.getSelectionState(), workingCopyContext, session, sessionProvider, appContext, labelProvider, progressListener, projectContext);
    bindAction(compareActionId, compareAction, suspendableState);
    bindAction(DiffPanelActions.REPORT_ACTION_ID, new ReportAction(this.reportModel.getSelectionState(), scanTaskFactory, session), suspendableState);
    // Hooks the compare action up to the diff table itself, in addition to its menu and toolbar
    // entries.
    Listeners.install(diffTool.getTable(), compareAction);
  }

  @Override
  protected AcceleratorContext createComponent(KeyStrokeMap panelConfig) {
    return new AcceleratorContext(panelConfig, menuBar, actionGroup, actionGroup.getKeyStrokeMap());
  }

  /**
   * The two separators split the row into three parts: report, view options and compare. Button
   * ids resolve through the report model's registry.
   */
  public JComponent createReportComponent() {
    ToolbarBuilder toolbarBuilder = new ToolbarBuilder();
    toolbarBuilder.addButton(DiffPanelActions.REPORT_ACTION_ID);
    toolbarBuilder.addSeparator(false);
    toolbarBuilder.addButton(DiffPanelActions.SHOW_CHANGES_ACTION_ID);
    toolbarBuilder.addButton(DiffPanelActions.SHOW_PROPERTIES_ACTION_ID);
    toolbarBuilder.addButton(DiffActions.IGNORE_WHITESPACE);
    toolbarBuilder.addSeparator(false);
    toolbarBuilder.addButton(compareActionId);
    ToolBarFactory toolBarFactory = ToolBarFactory.createRow("change-report", true);
    toolbarBuilder.renderItems(toolBarFactory, this.reportModel.getRegistry());
    return toolBarFactory.getComponent();
  }

  /**
   * Context menu holding only the compare entry. Returns null when the descriptor builds no menu,
   * so callers must handle a missing popup.
   */
  public JPopupMenu createPopupMenu() {
    MenuDescriptor descriptor = new MenuDescriptor(MenuLabels.getFile());
    descriptor.addAction(compareActionId);
    JMenu builtMenu = descriptor.build(this.reportModel.getRegistry(), null);
    return builtMenu != null ? builtMenu.getPopupMenu() : null;
  }

  public JMenuBar createMenuBar(Alignment frame) {
    return menuBar.build(this.reportModel.getRegistry(), frame.getMenuBarContext());
  }

  /**
   * The order of the add calls is the order of menus in the bar: File, Edit, View, Go To, Window.
   */
  private static MenuBarDescriptor buildMenuBar() {
    MenuBarDescriptor menuBarDescriptor = new MenuBarDescriptor("Change Report");
    menuBarDescriptor.add(buildCompareGroup());
    menuBarDescriptor.add(buildToolbarGroup());
    menuBarDescriptor.add(DiffPanelActions.createPopupMenu(MenuLabels.getView()));
    menuBarDescriptor.add(DiffPanelActions.createMenu(MenuLabels.getGoTo()));
    menuBarDescriptor.add(buildWindowGroup());
    menuBarDescriptor.finish();
    return menuBarDescriptor;
  }

  private static MenuDescriptor buildToolbarGroup() {
    MenuDescriptor menuDescriptor = new MenuDescriptor(MenuLabels.getEdit());
    DiffPanelActions.configureMenu(menuDescriptor);
    initMenu(menuDescriptor);
    return menuDescriptor;
  }

  private static MenuDescriptor buildCompareGroup() {
    MenuDescriptor menuDescriptor = new MenuDescriptor(MenuLabels.getFile());
    menuDescriptor.addAction(compareActionId);
    menuDescriptor.finish();
    menuDescriptor.addAction(BaseFrame.closeAction);
    return menuDescriptor;
  }

  private static MenuDescriptor buildWindowGroup() {
    MenuDescriptor menuDescriptor = new MenuDescriptor(MenuLabels.getWindow());
    menuDescriptor.addGroup("window");
    return menuDescriptor;
  }

  static {
    // Order matters here. The action group must exist, and compare and close must be registered on
    // it, before buildMenuBar runs, because the menu descriptors refer to those ids. menuBar is
    // assigned last, so it is set once class initialization completes.
    actionGroup = DiffPanelActions.createDiffToolbar(Icons.getRefreshIcon());
    register(actionGroup);
    actionGroup.register(compareActionId, "Compare", "Compare the selected file.").setIconAndDescription(Icons.getCompareIcon(), "Compare");
    BaseFrame.addCloseMenuItem(actionGroup);
    menuBar = buildMenuBar();
  }
}
