/*
 * Builds the log window's actions and menus on top of LogActionSet. Class initialization registers
 * four log-specific keys with their texts in a shared action map, then builds one menu bar
 * definition from that map. Each constructor binds concrete action objects to those keys and to
 * inherited keys, refreshes the view and hooks its selection to the controller. getMenuBar and
 * getPopupMenu then turn this instance's bound actions into Swing menus, and createComponent pairs
 * them with the shared definition for accelerator handling.
 */
package talvatra;

import java.util.Map;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

/**
 * Actions and menus of the log window. The action map and menu bar definition are static, built
 * once and shared by all instances.
 */
final class LogMenus
  extends LogActionSet
{
  private static final ActionKey EXPORT_ACTION = ActionKey.of("export-to-file");
  private static final ActionKey LOAD_PROPERTIES_ACTION = ActionKey.of("load-properties");
  private static final ActionKey SHOW_MORE_ACTION = ActionKey.of("show-more");
  private static final ActionKey SHOW_ONLY_CHANGED_ACTION = ActionKey.of("show-only-actually-changed");
  /**
   * Final with no initializer, so the static block is the only place that assigns it, before any
   * instance exists.
   */
  private static final ActionRegistry2 actionMap;
  private static final MenuTraversal menuBarDefinition;
  /**
   * One registry for every instance, passed to the superclass on each construction.
   */
  private static final ActionSetRegistry propertyProvider = new ActionSetRegistry();
  /**
   * Kept after construction because getPopupMenu picks its layout from it on every call.
   */
  private final boolean fullMode;

  /**
   * Every instance and caller gets the same map, so keys registered here are visible to all log
   * windows.
   */
  public static ActionRegistry2 getActionMap()
  {
    return actionMap;
  }

  public static Map getKeyStrokeMap()
  {
    return actionMap.getKeyStrokeMap();
  }

  public LogMenus(final boolean aFullMode, final LogTableController aRevisions, final LogActionContext aService,
                  final LogView aView, final LogView2 aProject, final RevisionLogFetcher aTree,
                  final RevisionHandler aTable, final Alignment aFrame, final LogBatch aOptions,
                  final TaskRunner aRefresh, final ValueSource aRevision)
  {
    // Accelerators are read from the service context's log settings, so each window takes the
    // bindings current when it is created.
    super(actionMap, propertyProvider, aService.getContext().getAcceleratorSettings().getLogAccelerators(), aRevisions, aService, aTable, aService.getRepositoryAccess(), aProject, aFullMode, aFrame, aRefresh, aRevision);

    fullMode = aFullMode;
    // Bound in both modes, unlike the properties action below; aRevisions is passed in two
    // argument slots.
    addAction(EXPORT_ACTION, ExportAction3.create(aRevisions, aProject, aRevisions, aRefresh, aRevision));

    // The properties action is bound only in full mode, though its key is always in the file menu.
    if (aFullMode) {
      addAction(LOAD_PROPERTIES_ACTION, FetchPropertiesAction.create(aRevisions, aProject.getModel(), aView, aRefresh, aRevision));
    }

    // Binds the inherited keys logAction and revisionGraphAction to these implementations.
    addAction(logAction, ShowDiffAction2.create(false, aRevisions, aRevisions, aRefresh, aRevision));
    // Both inherited keys get freshly created actions per instance, each tied to this window's
    // controller and refresh runner.
    addAction(revisionGraphAction, MergeAction3.create(true, aRevisions, aRefresh, aRevision));
    // create also registers the task with aRevisions.
    addAction(SHOW_MORE_ACTION, RevisionFetchTask.create(aOptions, aRevisions, aView, aService.getRepositoryContext(), aTree, aProject, aProject.getContext()));
    // The toggle reads the log settings from the service context, the same source as the
    // accelerators above.
    addAction(SHOW_ONLY_CHANGED_ACTION, FilterToggle.create(aRevisions, aView, aService.getContext().getLogSettings()));
    // The table is refreshed once, after every action has been bound.
    aView.refreshTable();
    // Each table selection change makes aRevisions update its selection.
    aView.addSelectionListener(new SessionListener(this, aRevisions));
  }

  @Override
  protected AcceleratorContext createComponent(final KeyStrokeMap aAcceleratorMap)
  {
    // The per-instance accelerator map is combined with the shared definition and map, so only the
    // key bindings differ between windows.
    return new AcceleratorContext(aAcceleratorMap, menuBarDefinition, actionMap, actionMap.getKeyStrokeMap());
  }

  public JMenuBar getMenuBar(final Alignment aFrame)
  {
    // Each call builds a new menu bar from this instance's bound actions, parented to the given
    // frame.
    return menuBarDefinition.build(getActions(), aFrame.getFrame());
  }

  /**
   * Full mode adds compare, open, save, annotate and revision graph entries. A new menu is built
   * on every call.
   */
  public JPopupMenu getPopupMenu() {
    // The full branch adds compare, open, save and annotate entries to the entries the short
    // branch has; both branches end with the same copy, commit-message, merge and rollback groups.
    final MenuBuilder popupMenu = new MenuBuilder("Log");
    if (fullMode) {
      popupMenu.add(showChangesAction);
      popupMenu.add(compareWorkspaceAction);
      popupMenu.add(openAction);
      popupMenu.add(saveFileAsAction);
      popupMenu.add(revisionGraphAction);
      popupMenu.add(annotateAction);
      popupMenu.addSeparator();
      popupMenu.add(copyRevisionMessageAction);
      popupMenu.add(setCommitMessageAction);
      popupMenu.addSeparator();
      popupMenu.add(mergeAction);
      popupMenu.add(rollbackAction);
    } else {
      popupMenu.add(showChangesAction);
      popupMenu.add(revisionGraphAction);
      popupMenu.addSeparator();
      popupMenu.add(copyRevisionMessageAction);
      popupMenu.add(setCommitMessageAction);
      popupMenu.addSeparator();
      popupMenu.add(mergeAction);
      popupMenu.add(rollbackAction);
    }

    return popupMenu.createPopupMenu(getActions(), null);
  }

  /**
   * The order of the adds is the order of the menus in the bar.
   */
  private static MenuTraversal createMenuBar() {
    final MenuTraversal menuBuilder = new MenuTraversal("Log");
    menuBuilder.add(createFileMenu());
    menuBuilder.add(createViewMenu());
    menuBuilder.add(createFilterMenu());
    menuBuilder.add(createEditMenu());
    menuBuilder.add(createRevisionMenu());
    menuBuilder.add(createWindowMenu());
    // The bar ends with a separator after the window menu.
    menuBuilder.addSeparator();
    return menuBuilder;
  }

  private static MenuBuilder createViewMenu()
  {
    final MenuBuilder viewMenu = new MenuBuilder(LogText.getEdit());
    viewMenu.add(stopAction);
    viewMenu.addSeparator();
    viewMenu.add(openAction);
    viewMenu.addSeparator();
    viewMenu.add(copyRevisionMessageAction);
    viewMenu.add(copyNameAction);
    viewMenu.add(copyPathAction);
    // initMenu is applied to this menu only; none of the other menus built here passes through it.
    initMenu(viewMenu);
    return viewMenu;
  }

  private static MenuBuilder createFileMenu() {
    final MenuBuilder fileMenu = new MenuBuilder(LogTexts.getLogName());
    fileMenu.add(SHOW_MORE_ACTION);
    fileMenu.addSeparator();
    // The key is listed here even in non-full mode, where no action is bound to it.
    fileMenu.add(LOAD_PROPERTIES_ACTION);
    fileMenu.addSeparator();
    fileMenu.add(EXPORT_ACTION);
    fileMenu.addSeparator();
    // The exit entry uses a key from CommonActions rather than one registered in this class.
    fileMenu.add(CommonActions.exitAction);
    return fileMenu;
  }

  private static MenuBuilder createFilterMenu() {
    final MenuBuilder filterMenu = new MenuBuilder(MenuLabels2.getView());
    filterMenu.add(SHOW_ONLY_CHANGED_ACTION);
    filterMenu.add(displayPathTreeAction);
    filterMenu.add(restrictPathTreeAction);
    return filterMenu;
  }

  private static MenuBuilder createRevisionMenu() {
    final MenuBuilder revisionMenu = new MenuBuilder(LogText.getQuery());
    revisionMenu.add(showChangesAction);
    revisionMenu.add(compareWorkspaceAction);
    revisionMenu.addSeparator();
    revisionMenu.add(logAction);
    revisionMenu.add(revisionGraphAction);
    revisionMenu.add(annotateAction);
    revisionMenu.add(saveFileAsAction);
    return revisionMenu;
  }

  private static MenuBuilder createWindowMenu()
  {
    final MenuBuilder windowMenu = new MenuBuilder(MenuLabels2.getWindow());
    // The window menu is filled by name.
    windowMenu.add("window");
    return windowMenu;
  }

  static {
    // The menu bar is built last, after the four keys its menus use are registered.
    actionMap = createActions();
    // Each registration attaches a display name and a description text to its key in the shared
    // map.
    actionMap.register(EXPORT_ACTION, LogTexts.getExportName(), LogTexts.getExportDescription());
    actionMap.register(LOAD_PROPERTIES_ACTION, LogTexts.getLoadPropertiesName(), LogTexts.getLoadPropertiesDescription());
    actionMap.register(SHOW_MORE_ACTION, LogTexts.getShowMoreLabel(), LogTexts.getShowMoreTip());
    actionMap.register(SHOW_ONLY_CHANGED_ACTION, LogTexts.getShowOnlyChangedName(), LogTexts.getShowOnlyChangedDescription());
    menuBarDefinition = createMenuBar();
  }
}
