/*
 * Actions, tool bar and menus for every Conflict Solver window. The static initializer registers
 * each action once, with its labels, key stroke and icon, in a registry shared by all windows, and
 * builds the shared menu model last. Each instance binds its own handlers to those keys for one
 * merge view and owns its ConflictModel. createConflictSolverPanel and createMenuBar render the
 * shared structure with this instance's actions.
 */
package talvatra;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Actions, tool bar and menu bar of the Conflict Solver window.
 */
public final class ConflictSolverView extends CustomizeAcceleratorsAction {

	/**
	 * Keys identify actions across the registry, menus and tool bar.
	 */
	public static final ActionKey saveAction = ActionKey.of("file-save");

	public static final ActionKey layoutAllAction = ActionKey.of("view-layout-all");
	public static final ActionKey layoutLeftRightAboveMergeAction = ActionKey.of("view-layout-left-right-above-merge");
	public static final ActionKey layoutLeftMergeAction = ActionKey.of("view-layout-left-merge");
	public static final ActionKey layoutRightMergeAction = ActionKey.of("view-layout-right-merge");

	public static final ActionKey previousConflictAction = ActionKey.of("goto-previous-conflict");
	public static final ActionKey nextConflictAction = ActionKey.of("goto-next-conflict");

	/**
	 * The registries are static, so every Conflict Solver window shares one set of actions and key
	 * strokes. Each instance attaches its own handlers through addAction() in the constructor.
	 */
	private static final ActionSetRegistry commandBindings = new ActionSetRegistry();
	private static final ActionRegistry2 conflictActionMap = new ActionRegistry2();
	/**
	 * Built once at class load, after every action is registered.
	 */
	private static final MenuTraversal menuBarModel;

	/**
	 * One per window. The save action runs it, and ConflictSolverDialog.canClose checks its state.
	 */
	private final ConflictModel conflictModel;

	static {
		register(conflictActionMap);

		// Save uses the platform shortcut mask with S.
		conflictActionMap.register(saveAction, ActionTexts.getSaveLabel(), ActionTexts.getSaveDescription()).setKeyStroke(KeyEvent.VK_S, Keys.SHORTCUT_MASK).setIcon(ActionIcons.save(), ActionTexts.getSaveTooltip());

		BaseFrame.addCloseMenuItem(conflictActionMap);

		EditorActions.registerEditActions(conflictActionMap);

		// Take left uses Right arrow and take right uses Left arrow, each with Ctrl+Meta on macOS
		// and Alt elsewhere.
		conflictActionMap.register(DiffActions.TAKE_LEFT, MergeLabels.getTakeLeftBlockLabel(), MergeLabels.getTakeLeftBlockDescription()).setKeyStroke(KeyEvent.VK_RIGHT, Platform.isMacOs() ? KeyEvent.CTRL_MASK | KeyEvent.META_MASK : KeyEvent.ALT_MASK).setIcon(Icons.getTakeLeftIcon(), MergeLabels.getTakeLeftLabel());
		conflictActionMap.register(DiffActions.TAKE_RIGHT, MergeLabels.getTakeRightBlockLabel(), MergeLabels.getTakeRightBlockDescription()).setKeyStroke(KeyEvent.VK_LEFT, Platform.isMacOs() ? KeyEvent.CTRL_MASK | KeyEvent.META_MASK : KeyEvent.ALT_MASK).setIcon(Icons.getTakeRightIcon(), MergeLabels.getTakeRightLabel());

		// Layout keys are 1 all, 2 left and merge, 3 right and merge, and 4 left and right above
		// merge, each with Ctrl plus Keys.modifier(). This registration order differs from the key
		// numbers.
		conflictActionMap.register(layoutAllAction, MergeLabels.getAllLabel(), MergeLabels.getShowAllDescription()).setKeyStroke(KeyEvent.VK_1, KeyEvent.CTRL_MASK | Keys.modifier()).setIcon(LayoutIcons.all(), MergeLabels.getAllLabel());
		conflictActionMap.register(layoutLeftMergeAction, MergeLabels.getLeftAndMergeLabel(), MergeLabels.getShowLeftMergeDescription()).setKeyStroke(KeyEvent.VK_2, KeyEvent.CTRL_MASK | Keys.modifier()).setIcon(LayoutIcons.leftMerge(), MergeLabels.getLeftPlusMergeLabel());
		conflictActionMap.register(layoutLeftRightAboveMergeAction, MergeLabels.getLeftRightAboveMergeLabel(), MergeLabels.getLeftRightAboveMergeDescription()).setKeyStroke(KeyEvent.VK_4, KeyEvent.CTRL_MASK | Keys.modifier()).setIcon(LayoutIcons.leftRightAbove(), MergeLabels.getMergeBelowLabel());
		conflictActionMap.register(layoutRightMergeAction, MergeLabels.getMergeAndRightLabel(), MergeLabels.getShowMergeRightDescription()).setKeyStroke(KeyEvent.VK_3, KeyEvent.CTRL_MASK | Keys.modifier()).setIcon(LayoutIcons.rightMerge(), MergeLabels.getMergePlusRightLabel());

		DiffActions.addViewActions(conflictActionMap);
		EditorActions.registerGotoLineAction(conflictActionMap);
		EditorActions.registerFindActions(conflictActionMap, true);
		EditorActions.registerSettingsAction(conflictActionMap);

		// Diff navigation uses Up and Down with Keys.modifier() alone.
		conflictActionMap.register(DiffActions.PREVIOUS_DIFF, UiStrings.previousChangeLabel(), UiStrings.gotoPreviousTooltip()).setKeyStroke(KeyEvent.VK_UP, Keys.modifier()).setIcon(Icons.getPreviousIcon(), UiStrings.gotoPreviousLabel());
		conflictActionMap.register(DiffActions.NEXT_DIFF, UiStrings.nextChangeLabel(), UiStrings.gotoNextTooltip()).setKeyStroke(KeyEvent.VK_DOWN, Keys.modifier()).setIcon(Icons.getNextIcon(), UiStrings.gotoNextLabel());

		// Conflict navigation uses the same arrow keys as diff navigation. The extra flag in the
		// mask (Control on macOS, Shift elsewhere) keeps the two bindings apart.
		conflictActionMap.register(previousConflictAction, ConflictMenuTexts.getPreviousConflictLabel(), ConflictMenuTexts.getPreviousConflictDescription()).setKeyStroke(KeyEvent.VK_UP, Keys.modifier() | (Platform.isMacOs() ? KeyEvent.CTRL_MASK : KeyEvent.SHIFT_MASK));
		conflictActionMap.register(nextConflictAction, ConflictMenuTexts.getNextConflictLabel(), ConflictMenuTexts.getNextConflictDescription()).setKeyStroke(KeyEvent.VK_DOWN, Keys.modifier() | (Platform.isMacOs() ? KeyEvent.CTRL_MASK : KeyEvent.SHIFT_MASK));

		menuBarModel = createMenuBarModel();
	}

	/**
	 * Returns the registry shared by every window.
	 */
	public static ActionRegistry2 getConflictActionMap() {
		return conflictActionMap;
	}

	/**
	 * Key strokes of the shared registry.
	 */
	public static Map getConflictActionBindings() {
		return conflictActionMap.getKeyStrokeMap();
	}

	/**
	 * Adds the layouts in the order all, left and merge, right and merge, left and right above
	 * merge.
	 */
	public static void addLayoutActions(MenuBuilder g) {
		g.addAction(layoutAllAction);
		g.addAction(layoutLeftMergeAction);
		g.addAction(layoutRightMergeAction);
		g.addAction(layoutLeftRightAboveMergeAction);
	}

	/**
	 * Binds this window's handlers to the shared keys, each run through taskRunner. One FindAction
	 * serves find, find next and find previous, so they share search state.
	 */
	public ConflictSolverView(MergeView mergeFrame, ValueSource context, SuspendableState taskRunner, ProfileSelection settings, ConflictHost conflictHost, HistoryNavigator historyNavigator, Alignment window, KeyStrokeMap inputKeys, IndentSettings indentSettings) {
		super(conflictActionMap, commandBindings, inputKeys, taskRunner, window);

		conflictModel = new ConflictModel(conflictHost, context);
		FindAction findNavActions = new FindAction(mergeFrame.getSelectionModel(), indentSettings, context);

		addAction(saveAction, conflictModel, taskRunner);
		addAction(BaseFrame.closeAction, window.getCloseAction(), taskRunner);

		addAction(EditorActions.undoAction, new ComponentActionBinding(mergeFrame), taskRunner);
		addAction(EditorActions.redoAction, new RedoActionBinding(mergeFrame), taskRunner);

		addAction(EditorActions.cutAction, new CutAction(mergeFrame.getSelectionModel()), taskRunner);
		addAction(EditorActions.copyAction, new CopyAction(mergeFrame.getSelectionModel()), taskRunner);
		addAction(EditorActions.pasteAction, new PasteAction(mergeFrame.getSelectionModel()), taskRunner);

		addAction(DiffActions.TAKE_LEFT, new TakeLeftAction(mergeFrame), taskRunner);
		addAction(DiffActions.TAKE_RIGHT, new TakeRightAction(mergeFrame), taskRunner);

		addAction(layoutAllAction, LayoutSelectAction.createAllAction(mergeFrame), taskRunner);
		addAction(layoutLeftMergeAction, LayoutSelectAction.createLeftAndMergeAction(mergeFrame), taskRunner);
		addAction(layoutLeftRightAboveMergeAction, LayoutSelectAction.createLeftRightAboveMergeAction(mergeFrame), taskRunner);
		addAction(layoutRightMergeAction, LayoutSelectAction.createMergeAndRightAction(mergeFrame), taskRunner);

		// Both toggles act on flags inside the compare settings of the configured MergeSettings.
		addAction(DiffActions.IGNORE_WHITESPACE, new ToggleFlagAction(mergeFrame, ((MergeSettings) settings.getSettings()).getCompareSettings().getIgnoreWhitespaceFlag()), taskRunner);
		addAction(DiffActions.IGNORE_CASE, new ToggleFlagAction(mergeFrame, ((MergeSettings) settings.getSettings()).getCompareSettings().getIgnoreCaseFlag()), taskRunner);

		addAction(EditorActions.settingsAction, CompareSettingsPanel.createPanel(mergeFrame, settings, context), taskRunner);

		addAction(EditorActions.findAction, findNavActions, taskRunner);
		addAction(EditorActions.findNextAction, findNavActions.createNextAction(), taskRunner);
		addAction(EditorActions.findPreviousAction, findNavActions.createPreviousAction(), taskRunner);
		addAction(EditorActions.replaceAction, new ReplaceAction(mergeFrame.getSelectionModel(), indentSettings, context), taskRunner);
		addAction(EditorActions.gotoLineAction, new GotoLineAction(mergeFrame.getSelectionModel(), context), taskRunner);

		// Diff navigation uses the navigator's lists, and conflict navigation uses its displays.
		addAction(DiffActions.PREVIOUS_DIFF, historyNavigator.getPreviousList(), taskRunner);
		addAction(DiffActions.NEXT_DIFF, historyNavigator.getNextList(), taskRunner);

		addAction(previousConflictAction, historyNavigator.getPreviousDisplay(), taskRunner);
		addAction(nextConflictAction, historyNavigator.getNextDisplay(), taskRunner);
	}

	@Override
	protected AcceleratorContext createComponent(KeyStrokeMap inputKeys) {
		// The shared menu model and registry describe the accelerators for this window's input
		// keys.
		return new AcceleratorContext(inputKeys, menuBarModel, conflictActionMap, conflictActionMap.getKeyStrokeMap());
	}

	public ConflictModel getConflictModel() {
		return conflictModel;
	}

	/**
	 * The tool bar order is save, then previous diff, next diff and ignore whitespace, then take
	 * left and take right, then the four layouts starting with left and merge.
	 */
	public JComponent createConflictSolverPanel() {
		ToolBarStructure group = new ToolBarStructure();
		group.addButton(saveAction);
		group.addSeparator(false);
		group.addButton(DiffActions.PREVIOUS_DIFF);
		group.addButton(DiffActions.NEXT_DIFF);
		group.addButton(DiffActions.IGNORE_WHITESPACE);
		group.addSeparator(false);
		group.addButton(DiffActions.TAKE_LEFT);
		group.addButton(DiffActions.TAKE_RIGHT);
		group.addSeparator(false);
		group.addButton(layoutLeftMergeAction);
		group.addButton(layoutAllAction);
		group.addButton(layoutRightMergeAction);
		group.addButton(layoutLeftRightAboveMergeAction);

		ToolBar bar = ToolBar.createRow("conflict-solver", true);
		group.renderItems(bar, getActions());
		return bar.getComponent();
	}

	/**
	 * Renders the shared menu model with this instance's bound actions.
	 */
	public JMenuBar createMenuBar(Alignment window) {
		return menuBarModel.build(getActions(), window.getWindow());
	}

	/**
	 * Save, a separator, then close.
	 */
	private static MenuBuilder createFileMenu() {
		MenuBuilder g = new MenuBuilder(ConflictMenuTexts.getFileMenuTitle());
		g.addAction(saveAction);
		g.addSeparator();
		g.addAction(BaseFrame.closeAction);
		return g;
	}

	/**
	 * Edit commands, search, then take left and right, finished by the inherited initMenu.
	 */
	private static MenuBuilder createEditMenu() {
		MenuBuilder g = new MenuBuilder(ConflictMenuTexts.getEditMenuTitle());
		EditorActions.addEditMenu(g);

		g.addSeparator();
		EditorActions.addSearchMenu(g, true);

		g.addSeparator();
		g.addAction(DiffActions.TAKE_LEFT);
		g.addAction(DiffActions.TAKE_RIGHT);

		initMenu(g);
		return g;
	}

	/**
	 * Layouts, ignore options, then editor settings.
	 */
	private static MenuBuilder createViewMenu() {
		MenuBuilder g = new MenuBuilder(ConflictMenuTexts.getViewMenuTitle());
		addLayoutActions(g);

		g.addSeparator();
		DiffActions.addIgnoreActions(g);

		g.addSeparator();
		EditorActions.addSettingsMenu(g);
		return g;
	}

	/**
	 * Diff navigation, conflict navigation, then go to line, split by separators.
	 */
	private static MenuBuilder createGoToMenu() {
		MenuBuilder g = new MenuBuilder(ConflictMenuTexts.getGoToMenuTitle());
		g.addAction(DiffActions.PREVIOUS_DIFF);
		g.addAction(DiffActions.NEXT_DIFF);

		g.addSeparator();
		g.addAction(previousConflictAction);
		g.addAction(nextConflictAction);

		g.addSeparator();
		EditorActions.addGotoLineMenu(g);
		return g;
	}

	private static MenuBuilder createWindowMenu() {
		MenuBuilder g = new MenuBuilder(ConflictMenuTexts.getWindowMenuTitle());
		// Holds only the label entry "window".
		g.addLabel("window");
		return g;
	}

	/**
	 * Menus appear as File, Edit, View, Go To and Window, and finish runs after all of them are
	 * added.
	 */
	private static MenuTraversal createMenuBarModel() {
		MenuTraversal e = new MenuTraversal("Conflict Solver");
		e.addMenu(createFileMenu());
		e.addMenu(createEditMenu());
		e.addMenu(createViewMenu());
		e.addMenu(createGoToMenu());
		e.addMenu(createWindowMenu());
		e.finish();
		return e;
	}

}
