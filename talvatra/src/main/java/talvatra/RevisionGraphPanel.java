/*
 * Declares the revision graph window's action keys, registers their labels, descriptions and some
 * shortcuts in one static group, and builds one static menu structure. Each panel instance then
 * binds a concrete action to every key in its constructor, wiring it to the graph controller and
 * the table controller. The menu bar and popup are built on request by combining the shared
 * structure with this instance's actions. Java finishes static initialization before the first
 * constructor runs, so the group and registry passed to the superclass are always complete.
 */
package talvatra;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

/**
 * Action set of the revision graph window; the action keys and the menu bar are static and shared
 * by every instance.
 */
final class RevisionGraphPanel extends LogActionSet {

  /**
   * Each of these fifteen keys is registered once in the static block, bound once in the
   * constructor, and placed in exactly one of the menus built here.
   */
  private static final ActionKey EXPORT_KEY = ActionKey.of("export");

  private static final ActionKey JOIN_SAME_LOCATIONS_KEY = ActionKey.of("join-same-locations");

  private static final ActionKey MERGE_ARROWS_KEY = ActionKey.of("merge-arrows");

  private static final ActionKey MERGE_CLEAR_KEY = ActionKey.of("merge-clear");

  private static final ActionKey MERGE_SOURCES_KEY = ActionKey.of("merge-sources");

  private static final ActionKey MERGE_TARGETS_KEY = ActionKey.of("merge-targets");

  private static final ActionKey REG_EX_BRANCH_FILTER_KEY = ActionKey.of("reg-ex-branch-filter");

  private static final ActionKey SEARCH_KEY = ActionKey.of("search");

  private static final ActionKey SHOW_COPY_SOURCE_KEY = ActionKey.of("show-copy-source");

  private static final ActionKey SHOW_DATES_KEY = ActionKey.of("show-dates");

  private static final ActionKey SHOW_DEAD_REVISIONS_KEY = ActionKey.of("show-dead-revisions");

  /**
   * Unlike the field name, this key's string also names branches; anything that refers to the key
   * by its string must use the longer text.
   */
  private static final ActionKey SHOW_DEAD_TAGS_KEY = ActionKey.of("show-dead-tags-and-branches");

  private static final ActionKey SHOW_TAGS_KEY = ActionKey.of("show-tags");

  private static final ActionKey ZOOM_IN_KEY = ActionKey.of("zoom-in");

  private static final ActionKey ZOOM_OUT_KEY = ActionKey.of("zoom-out");

  /**
   * Static fields and the static block run in textual order: this registry and actionGroup exist
   * before the keys are registered below.
   */
  private static final ActionSetRegistry ACTION_SET_REGISTRY = new ActionSetRegistry();

  /**
   * createActions is called while the class initializes, before any register call in the static
   * block below.
   */
  private static final ActionRegistry2 actionGroup = createActions();

  /**
   * Final and assigned once, at the end of the static block after every key is registered;
   * createMenuBar places keys and inherited actions into MenuBuilder objects that getMenuBar later
   * turns into Swing menus.
   */
  private static final MenuTraversal menuBar;

  static {
    // Each key registered here needs a matching addAction call in the constructor and an entry in
    // one of the menus.
    actionGroup.register(EXPORT_KEY,
        LogZoomStrings.getExportLabel(),
        LogZoomStrings.getExportTooltip());

    actionGroup.register(JOIN_SAME_LOCATIONS_KEY,
        GraphStrings.getJoinSameLocationsTitle(),
        GraphStrings.getJoinSameLocationsDescription());

    actionGroup.register(MERGE_ARROWS_KEY,
        GraphStrings.getShowMergeArrowsTitle(),
        GraphStrings.getShowMergeArrowsDescription());

    actionGroup.register(MERGE_CLEAR_KEY,
        GraphStrings.getClearMergeInfoTitle(),
        GraphStrings.getClearMergeInfoDescription());

    actionGroup.register(MERGE_SOURCES_KEY,
        GraphStrings.getShowMergeSourcesTitle(),
        GraphStrings.getShowMergeSourcesDescription());

    actionGroup.register(MERGE_TARGETS_KEY,
        GraphStrings.getShowMergeTargetsTitle(),
        GraphStrings.getShowMergeTargetsDescription());

    actionGroup.register(REG_EX_BRANCH_FILTER_KEY,
        GraphStrings.getBranchFilterTitle(),
        GraphStrings.getBranchFilterDescription());

    // Search is the only key declared here with a letter shortcut, VK_F combined with
    // Keys.DEFAULT.
    actionGroup.register(SEARCH_KEY,
        GraphStrings.getSearchTitle(),
        GraphStrings.getSearchDescription()).setShortcut(KeyEvent.VK_F, Keys.DEFAULT);

    actionGroup.register(SHOW_COPY_SOURCE_KEY,
        GraphStrings.getShowCopySourceTitle(),
        GraphStrings.getShowCopySourceDescription());

    actionGroup.register(SHOW_DEAD_REVISIONS_KEY,
        GraphStrings.getShowDeadRevisionsTitle(),
        GraphStrings.getShowDeadRevisionsDescription());

    actionGroup.register(SHOW_DEAD_TAGS_KEY,
        GraphStrings.getShowDeadTagsTitle(),
        GraphStrings.getShowDeadTagsDescription());

    actionGroup.register(SHOW_DATES_KEY,
        GraphStrings.getShowDatesTitle(),
        GraphStrings.getShowDatesDescription());

    actionGroup.register(SHOW_TAGS_KEY,
        GraphStrings.getShowTagsTitle(),
        GraphStrings.getShowTagsDescription());

    // VK_ADD and VK_SUBTRACT are the numeric keypad plus and minus keys in AWT, so the zoom
    // shortcuts use the keypad.
    actionGroup.register(ZOOM_IN_KEY,
        LogZoomStrings.getZoomInLabel(),
        LogZoomStrings.getZoomInTooltip()).setShortcut(KeyEvent.VK_ADD, Keys.DEFAULT);

    actionGroup.register(ZOOM_OUT_KEY,
        LogZoomStrings.getZoomOutLabel(),
        LogZoomStrings.getZoomOutTooltip()).setShortcut(KeyEvent.VK_SUBTRACT, Keys.DEFAULT);

    // Menus:
    menuBar = createMenuBar();
  }

  /**
   * Callers get the shared static group itself, so any change made through it is seen by every
   * panel.
   */
  public static ActionRegistry2 getActionGroup() {
    return RevisionGraphPanel.actionGroup;
  }

  /**
   * Raw map of the shared group's key strokes, so every panel sees the same entries.
   */
  public static Map getActionMap() {
    return RevisionGraphPanel.actionGroup.getKeyStrokeMap();
  }

  public RevisionGraphPanel(boolean showMerged, LogTableController tableController,
                            LogActionContext actionContext, RevisionGraphController controller,
                            LogPanelBase panel, AcceleratorSettings accelerators,
                            Alignment alignment, TaskRunner session, ValueSource valueSource) {
    // The superclass gets the shared static group and registry together with this window's own
    // accelerator settings, so each panel binds its actions into the same key set.
    super(actionGroup, ACTION_SET_REGISTRY, accelerators.getRevisionGraphAccelerators(),
        tableController, actionContext, null, actionContext.getRepositoryAccess(), panel,
        showMerged, alignment, session, valueSource);

    // The declared keys are bound in the alphabetical order of their constant names, with
    // inherited keys mixed in; some calls pass tableController as a third argument and others do
    // not.
    addAction(EXPORT_KEY, controller.createExportAction(panel.getContext()), tableController);

    // Keys that are not declared in this class are inherited.
    addAction(logAction, ShowDiffAction2.create(true, tableController, session, valueSource));
    addAction(JOIN_SAME_LOCATIONS_KEY, new RevisionGraphToggleAction(controller, tableController));
    // The merge query actions get the session and value source, as the superclass does, while the
    // action bound to MERGE_CLEAR_KEY gets only the two controllers.
    addAction(MERGE_ARROWS_KEY, MergeRevisionScanTask.create(controller, tableController, session, valueSource));
    addAction(MERGE_CLEAR_KEY, ClearMergeCacheTask.create(controller, tableController));
    addAction(MERGE_SOURCES_KEY, MergedRevisionsQuery.create(controller, tableController, session, valueSource));
    addAction(MERGE_TARGETS_KEY, MergedFromRevisionsQuery.create(controller, tableController, session, valueSource));
    addAction(revisionGraphAction, MergeAction3.createFor(false, tableController, tableController, session, valueSource));
    addAction(REG_EX_BRANCH_FILTER_KEY, new FilterEventHandler(controller, tableController, panel.getContext()));
    // Search takes its log source from the action context rather than from the controller.
    addAction(SEARCH_KEY, new RevisionGraphAction(controller, actionContext.getContext().getLogSource(), panel.getContext()), tableController);
    addAction(SHOW_COPY_SOURCE_KEY, new ToggleRevisionGraphAction(controller), tableController);
    addAction(SHOW_DATES_KEY, ShowDatesAction.create(controller), tableController);
    addAction(SHOW_DEAD_REVISIONS_KEY, new ShowDeadRevisionsAction(controller, tableController));
    addAction(SHOW_DEAD_TAGS_KEY, new ShowDeadTagsAction(controller, tableController));
    addAction(SHOW_TAGS_KEY, ShowTagsAction.create(controller), tableController);
    addAction(ZOOM_IN_KEY, controller.getToolbarActions(), tableController);
    addAction(ZOOM_OUT_KEY, controller.getPopupActions(), tableController);
  }

  @Override
  protected AcceleratorContext createComponent(KeyStrokeMap keyStrokes) {
    // Uses the static menu bar and group, so all panels share one accelerator layout.
    return new AcceleratorContext(keyStrokes, menuBar, actionGroup, actionGroup.getKeyStrokeMap());
  }

  /**
   * A new menu bar is built on each call from the shared traversal, using this panel's current key
   * strokes.
   */
  public JMenuBar getMenuBar(Alignment e) {
    // The traversal is static, so every panel calls build on the same object, passing its own
    // getActions() and the alignment's path source.
    return menuBar.build(getActions(), e.getPathSource());
  }

  /**
   * The popup menu is built fresh on each call and uses only inherited actions.
   */
  public JPopupMenu createPopupMenu() {
    // Two separators split the popup into three groups: open, view and file actions, then merge
    // and rollback, then copying the revision message.
    MenuBuilder g = new MenuBuilder("Revision Graph");
    g.add(openAction);
    g.add(showChangesAction);
    g.add(compareWorkspaceAction);
    g.add(saveFileAsAction);
    g.add(logAction);
    g.add(annotateAction);
    g.addSeparator();
    g.add(mergeAction);
    g.add(rollbackAction);
    g.addSeparator();
    g.add(copyRevisionMessageAction);
    // Passes null as the second argument, where getMenuBar passes the alignment's path source.
    return g.createPopupMenu(getActions(), null);
  }

  /**
   * The menus appear in this order. The method names differ from their captions: createExportMenu
   * is "Graph", createViewMenu is Edit, createShowMenu is View and createQueryMenu is Query.
   */
  private static MenuTraversal createMenuBar() {
    MenuTraversal e = new MenuTraversal("Revision Graph");
    e.add(createExportMenu());
    e.add(createViewMenu());
    e.add(createShowMenu());
    e.add(createEditMenu());
    e.add(createQueryMenu());
    e.add(createWindowMenu());
    e.addSeparator();
    return e;
  }

  /**
   * initMenu is applied only to this menu, and only after all of its entries are in place.
   */
  private static MenuBuilder createViewMenu() {
    MenuBuilder g = new MenuBuilder(LogText.getEdit());
    g.add(stopAction);
    g.addSeparator();
    g.add(openAction);
    g.addSeparator();
    g.add(SEARCH_KEY);
    g.addSeparator();
    g.add(copyRevisionMessageAction);
    g.add(copyNameAction);
    g.add(copyPathAction);
    initMenu(g);
    return g;
  }

  /**
   * The three merge query keys form one group, and MERGE_CLEAR_KEY stands alone below a separator
   * of its own.
   */
  private static MenuBuilder createQueryMenu() {
    MenuBuilder g = new MenuBuilder(LogText.getQuery());
    g.add(showChangesAction);
    g.add(compareWorkspaceAction);
    g.addSeparator();
    g.add(logAction);
    g.add(revisionGraphAction);
    g.add(annotateAction);
    g.add(saveFileAsAction);
    g.addSeparator();
    g.add(MERGE_ARROWS_KEY);
    g.add(MERGE_SOURCES_KEY);
    g.add(MERGE_TARGETS_KEY);
    g.addSeparator();
    g.add(MERGE_CLEAR_KEY);
    return g;
  }

  /**
   * CommonActions.EXPORT is an entry separate from EXPORT_KEY, and a separator sits between the
   * two.
   */
  private static MenuBuilder createExportMenu() {
    MenuBuilder g = new MenuBuilder(GraphStrings.getGraphCaption());
    g.add(EXPORT_KEY);
    g.addSeparator();
    g.add(CommonActions.EXPORT);
    return g;
  }

  /**
   * Every SHOW_ key declared here appears in this menu, along with both zoom keys and the branch
   * filter; the last two entries are inherited path tree actions.
   */
  private static MenuBuilder createShowMenu() {
    MenuBuilder g = new MenuBuilder(MenuLabels2.getView());
    g.add(ZOOM_IN_KEY);
    g.add(ZOOM_OUT_KEY);
    g.addSeparator();
    g.add(SHOW_DATES_KEY);
    g.add(SHOW_COPY_SOURCE_KEY);
    g.add(SHOW_TAGS_KEY);
    g.add(SHOW_DEAD_REVISIONS_KEY);
    g.add(SHOW_DEAD_TAGS_KEY);
    g.add(JOIN_SAME_LOCATIONS_KEY);
    g.addSeparator();
    g.add(REG_EX_BRANCH_FILTER_KEY);
    g.addSeparator();
    g.add(displayPathTreeAction);
    g.add(restrictPathTreeAction);
    return g;
  }

  private static MenuBuilder createWindowMenu() {
    MenuBuilder g = new MenuBuilder(MenuLabels2.getWindow());
    // The window menu is filled through the string key "window", not through an ActionKey.
    g.add("window");
    return g;
  }
}
