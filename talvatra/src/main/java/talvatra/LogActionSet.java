/*
 * Describes the log window's actions, binds an action to each one and lays them out in menus and a
 * toolbar, with ActionKey constants as the shared link. The static createActions builds a registry
 * of labels, descriptions, icons and keystrokes under each key. The constructor binds a concrete
 * Action2 to keys in the instance, skipping some keys depending on the log context and arguments.
 * The menu and toolbar builders name only keys and resolve them through getActions(), so they find
 * whatever the constructor bound under each key. Both addAction overrides replace a null action
 * with a ProLabelledAction, so a factory returning null still leaves an entry under its key.
 */
package talvatra;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Registers the log window's actions and builds its menus and toolbar from the shared action keys.
 */
public abstract class LogActionSet extends CustomizeAcceleratorsAction {
  /**
   * Each key ties together its registry entry, its bound action and its place in menus or the
   * toolbar. Renaming or reusing a key changes all three at once.
   */
  protected static final ActionKey displayPathTreeAction = ActionKey.of("display-path-tree");
  protected static final ActionKey logAction = ActionKey.of("log");
  protected static final ActionKey restrictPathTreeAction = ActionKey.of("restrict-path-tree-to-children");
  protected static final ActionKey revisionGraphAction = ActionKey.of("revision-graph");

  protected static final ActionKey annotateAction = ActionKey.of("annotate");
  protected static final ActionKey compareWorkspaceAction = ActionKey.of("compare-workspace");
  protected static final ActionKey copyNameAction = ActionKey.of("copy-name");
  protected static final ActionKey copyPathAction = ActionKey.of("copy-path");
  protected static final ActionKey copyRevisionMessageAction = ActionKey.of("copy-revision-message");
  protected static final ActionKey mergeAction = ActionKey.of("merge");
  protected static final ActionKey openAction = ActionKey.of("open");
  protected static final ActionKey rollbackAction = ActionKey.of("rollback");
  protected static final ActionKey saveFileAsAction = ActionKey.of("save-file-as");
  protected static final ActionKey setCommitMessageAction = ActionKey.of("set-commit-message");
  protected static final ActionKey showChangesAction = ActionKey.of("show-changes");
  protected static final ActionKey stopAction = ActionKey.of("stop");
  /**
   * Null when hidePathTree was true; hasPathTree relies on that null check.
   */
  private final ToggleAction pathTreePanel;
  private final Action2 toolbarSettings;

  /**
   * Inherited registrations come first and the common actions last, so the log-specific keys sit
   * between them.
   */
  protected static ActionRegistry2 createActions() {
    final ActionRegistry2 registry = new ActionRegistry2();

    register(registry);

    registry.register(annotateAction, LogTexts.getAnnotateTitle(), LogTexts.getAnnotateDescription())
        .setMenuOrder(KeyEvent.VK_N, Keys.END).setIcon(Icons.getAnnotateIcon(), LogTexts.getAnnotateName());
    // setBounds takes two key-and-modifier pairs, here M with Ctrl+Meta and M with Ctrl+Alt. The
    // copy-name and copy-path registrations below follow the same pattern, with C and Insert.
    registry.register(compareWorkspaceAction, LogTexts.getCompareWithWorkingCopyName(), LogTexts.getCompareWithWorkingCopyDescription())
        .setBounds(KeyEvent.VK_M, KeyEvent.CTRL_MASK | KeyEvent.META_MASK, KeyEvent.VK_M, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK);
    registry.register(copyNameAction, LogTexts.getCopyNameLabel(), LogTexts.getCopyNameDescription()).setBounds(KeyEvent.VK_C, KeyEvent.SHIFT_MASK | KeyEvent.META_MASK,
        KeyEvent.VK_INSERT, KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK);
    registry.register(copyPathAction, LogTexts.getCopyPathLabel(), LogTexts.getCopyPathDescription())
        .setBounds(KeyEvent.VK_C, KeyEvent.META_MASK | KeyEvent.ALT_MASK, KeyEvent.VK_INSERT, KeyEvent.ALT_MASK);
    registry.register(copyRevisionMessageAction, LogTexts.getCopyRevisionMessageLabel(), LogTexts.getCopyRevisionMessageDescription());
    registry.register(displayPathTreeAction, LogTexts.getDisplayPathTreeLabel(), LogTexts.getDisplayPathTreeDescription());
    registry.register(logAction, LogTexts.getLogLabel(), LogTexts.getLogDescription()).setMenuOrder(KeyEvent.VK_L,
        Keys.END).setIcon(Icons.getLogIcon(), LogTexts.getLogTitle());
    registry.register(openAction, LogTexts.getOpenName(), LogTexts.getOpenDescription());
    registry.register(restrictPathTreeAction, LogTexts.getRestrictPathTreeLabel(), LogTexts.getRestrictPathTreeDescription());
    registry.register(revisionGraphAction, LogTexts.getRevisionGraphLabel(), LogTexts.getRevisionGraphDescription()).setIcon(Icons.getRevisionGraphIcon(), LogTexts.getRevisionGraphName());
    registry.register(mergeAction, LogTexts.getMergeLabel(), LogTexts.getMergeDescription());
    registry.register(rollbackAction, LogTexts.getRollbackLabel(), LogTexts.getRollbackDescription()).setIcon(Icons.getRevertIcon(), LogTexts.getRollbackName());
    registry.register(saveFileAsAction, LogTexts.getSaveFileAsLabel(), LogTexts.getSaveFileAsDescription()).setIcon(Icons.getCheckoutAsIcon(), LogTexts.getSaveFileAsName());
    registry.register(setCommitMessageAction, LogTexts.getSetCommitMessageLabel(), LogTexts.getSetCommitMessageDescription());
    registry.register(showChangesAction, LogTexts.getShowChangesLabel(), LogTexts.getShowChangesDescription()).setMenuOrder(KeyEvent.VK_M,
        Keys.END).setIcon(Icons.getCompareIcon(), LogTexts.getShowChangesName());
    // Escape with a modifier mask of 0, so the key alone triggers stop.
    registry.register(stopAction, CommandStopMessages.getStopTitle(), CommandStopMessages.getStopDescription()).setKeyOrder(KeyEvent.VK_ESCAPE,
        0).setIcon(Icons.getStopIcon(), CommandStopMessages.getStopTitle());

    CommonActions.addCommon(registry);

    return registry;
  }

  /**
   * Commit-message editing sits apart from merge and rollback, behind a separator.
   */
  protected static MenuBuilder createEditMenu() {
    // merge and rollback are bound only for a full log, and set-commit-message only when a handler
    // is given. This menu names all three, so which ones resolve depends on the constructor's
    // arguments.
    final MenuBuilder menu = new MenuBuilder(LogText.getModify());

    menu.add(setCommitMessageAction);
    menu.addSeparator();
    menu.add(mergeAction);
    menu.add(rollbackAction);
    return menu;
  }

  /**
   * Compare, merge and rollback are only added for a full log. The commit-message action is only
   * added when editMessageHandler is given, and the path-tree toggle only when hidePathTree is
   * false.
   */
  protected LogActionSet(ActionDecorator actionDecorator, ActionSetRegistry actionSetRegistry,
      KeyStrokeMap keyStrokeMap, LogTableController panel, LogActionContext context,
      RevisionHandler editMessageHandler, EditorFactory editorFactory, LogPanelBase panelBase,
      boolean hidePathTree, Alignment parentAlignment, TaskRunner session, ValueSource valueSource) {
    super(actionDecorator, actionSetRegistry, keyStrokeMap, panel, parentAlignment);
    addAction(annotateAction, CompareWithWorkingCopyAction.create(panel, session, valueSource));
    // This action is kept for getToolbarSettings and is also the double-click action of the log
    // table below.
    toolbarSettings = addAction(showChangesAction, CompareAction3.create(panel, context.getLogSource(), context.getContext(), context.getContext().getCompareContext(), session, valueSource));
    addAction(saveFileAsAction, AnnotateAction2.create(panel, session, valueSource));
    if (context.isFullLog()) {
      addAction(compareWorkspaceAction, ShowChangesAction.create(panel, panel, session, valueSource));
      addAction(mergeAction, ReplaceRevisionAction.create(panel, panel, null, valueSource));
      addAction(rollbackAction, DiffAction.create(panel, panel, null, valueSource));
    }
    addAction(copyNameAction, FilteredEntryAction.create(EntryColumn.nameColumn(), panel, panel));
    addAction(copyPathAction, FilteredEntryAction.create(EntryColumn.labelColumn(), panel, panel));
    addAction(copyRevisionMessageAction, CopyMessagesAction.create(panel, panel));
    // The three-argument addAction also passes panel as the base. Its override applies the same
    // null-to-ProLabelledAction substitution as the two-argument one.
    addAction(displayPathTreeAction, HierarchyToggleAction.create(panelBase, context.getContext().getTreeSettings(), parentAlignment), panel);
    addAction(openAction, ShowDetailsAction.create(panel, session, valueSource));
    addAction(stopAction, panelBase.getEventHandler());
    // Both branches assign pathTreePanel, which the final field requires.
    if (hidePathTree) {
      pathTreePanel = null;
    } else {
      // Offered only where the repository info (the licence) allows it.
      pathTreePanel = ToggleAction.create(panelBase, context.getRepositoryInfo().isValid());
      // The toggle is stored in pathTreePanel as well as bound to the key, so hasPathTree reads
      // the selection state of this same instance.
      addAction(restrictPathTreeAction, pathTreePanel,  panel);
    }
    if (editMessageHandler != null) {
      addAction(setCommitMessageAction, EditLogMessageAction.create(panel, panel, editMessageHandler, context.getInfoProvider(), session, editorFactory, valueSource));
    }
    addAction(CommonActions.CLOSE_ACTION, parentAlignment.getCloseAction(), panel);
    // Runs after toolbarSettings is assigned, so a double-click in the log table fires the same
    // action instance that getToolbarSettings returns.
    DoubleClickAdapter.install(panelBase.getModel().getView().getTable(), toolbarSettings);
  }

  @Override
  public Action2 addAction(ActionKey actionName, Action2 action) {
    // A null from one of the create factories would otherwise be registered as-is. The placeholder
    // keeps a non-null action under the key.
    if (action == null) {
      action = new ProLabelledAction();
    }
    return super.addAction(actionName, action);
  }

  @Override
  public void addAction(ActionKey actionName, Action2 action, Base base) {
    if (action == null) {
      action = new ProLabelledAction();
    }
    super.addAction(actionName, action, base);
  }

  /**
   * False when the path tree toggle was never created.
   */
  public final boolean hasPathTree() {
    return pathTreePanel != null && pathTreePanel.isSelected();
  }

  public final Action2 getToolbarSettings() {
    return toolbarSettings;
  }

  /**
   * Holds only directory-level actions; open, save and annotate appear only in the files menu.
   */
  public final JPopupMenu createLogDirectoryMenu() {
    final MenuBuilder menu = new MenuBuilder("Log Directory");

    menu.add(showChangesAction);
    menu.addSeparator();
    menu.add(logAction);
    menu.add(revisionGraphAction);

    // getActions() supplies the key-to-action bindings, so each listed key shows the action the
    // constructor bound to it.
    return menu.createPopupMenu(getActions(), null);
  }

  public final JPopupMenu createLogFilesMenu() {
    final MenuBuilder menu = new MenuBuilder("Log Files");

    menu.add(showChangesAction);
    menu.add(compareWorkspaceAction);
    menu.add(openAction);
    menu.add(saveFileAsAction);
    menu.addSeparator();
    menu.add(logAction);
    menu.add(revisionGraphAction);
    menu.add(annotateAction);
    return menu.createPopupMenu(getActions(), null);
  }

  /**
   * Stop comes first, then the viewing actions, with rollback set apart at the end.
   */
  public final JComponent createToolbar() {
    final ToolBarStructure structure = new ToolBarStructure();

    structure.addButton(stopAction);
    structure.addSeparator(false);
    structure.addButton(showChangesAction);
    structure.addButton(annotateAction);
    structure.addButton(logAction);
    structure.addButton(revisionGraphAction);
    structure.addButton(saveFileAsAction);
    structure.addSeparator(false);
    structure.addButton(rollbackAction);

    final ToolBar toolBar = ToolBar.createRow("log", true);
    // Buttons are resolved against the same getActions() bindings as the popup menus, so toolbar
    // and menus share action instances.
    structure.renderItems(toolBar, getActions());
    return toolBar.getComponent();
  }
}
