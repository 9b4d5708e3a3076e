/*
 * Defines the action keys of the change-comparison view and wires them up in two halves. The
 * static methods describe the actions in a fresh ActionRegistry2, with labels, tooltips,
 * keystrokes and icons, and lay out the main and popup menus by key. The constructor binds
 * concrete Action2 implementations to the keys in a given ActionRegistry through a shared
 * decorator. The key constants link the declarations, the menu layouts and the bound
 * implementations.
 */
package talvatra;

import java.awt.event.KeyEvent;

import javax.swing.Icon;

public final class DiffActions2
{
	public final static ActionKey GOTO_LINE = ActionKey.of("goto-line");
	public final static ActionKey GOTO_PREVIOUS_DIFF = ActionKey.of("goto-previous-diff");
	public final static ActionKey GOTO_NEXT_DIFF = ActionKey.of("goto-next-diff");

	public final static ActionKey VIEW_RECURSIVELY = ActionKey.of("view-resursively");
	public final static ActionKey VIEW_REFRESH = ActionKey.of("view-refresh");

	private final ActionDecorator decorator;
	private final ActionRegistry registry;

	private final SelectionState selectionState;

	/**
	 * Builds a new registry of action descriptions. The previous and next arrow keystrokes follow
	 * Keys.isShortcutAllowed, while refresh is bound to R with Keys.SHORTCUT_ALLOWED and uses the
	 * caller's icon.
	 */
	public static ActionRegistry2 createDiffToolbar(Icon refreshIcon)
	{
		ActionRegistry2 registry = new ActionRegistry2();

		EditorActions.registerClipboardActions(registry);
		EditorActions.registerGotoLineAction(registry);

		registry.register(GOTO_PREVIOUS_DIFF, UiStrings.previousChangeLabel(), UiStrings.gotoPreviousTooltip())
			.withKeyStroke(KeyEvent.VK_UP, Keys.isShortcutAllowed())
			.withIconAndTooltip(Icons.previousIcon(), UiStrings.gotoPreviousLabel());

		registry.register(GOTO_NEXT_DIFF, UiStrings.nextChangeLabel(), UiStrings.gotoNextTooltip())
			.withKeyStroke(KeyEvent.VK_DOWN, Keys.isShortcutAllowed())
			.withIconAndTooltip(Icons.nextIcon(), UiStrings.gotoNextLabel());

		EditorActions.registerFindActions(registry, false);
		EditorActions.registerSettingsAction(registry);

		DiffActions.addViewActions(registry);
		registry.register(VIEW_RECURSIVELY, "Files From Subdirectories", "If selected, files from subdirectories will be shown.");
		registry.register(VIEW_REFRESH, "Refresh", "Refresh the file changes and rebuild the report.")
			.withKeyStroke(KeyEvent.VK_R, Keys.SHORTCUT_ALLOWED)
			.withIconAndTooltip(refreshIcon, "Refresh");

		return registry;
	}

	/**
	 * Adds the copy entries and, after a separator, the search entries, passing search the same
	 * false flag that the toolbar registration uses.
	 */
	public static void configureMenu(MenuBuilder builder)
	{
		EditorActions.addCopyMenu(builder);
		builder.addSeparator();
		EditorActions.addSearchMenu(builder, false);
	}

	/**
	 * Main menu holding only navigation: the previous and next change, then go-to-line.
	 */
	public static MenuBuilder createMenu(String label)
	{
		MenuBuilder builder = new MenuBuilder(label);

		builder.add(DiffActions2.GOTO_PREVIOUS_DIFF);
		builder.add(DiffActions2.GOTO_NEXT_DIFF);
		builder.addSeparator();
		builder.add(DiffActions2.GOTO_LINE);

		return builder;
	}

	/**
	 * Popup with the recursive view toggle and refresh, followed by the ignore toggles and the
	 * settings action. The constructor binds no action to VIEW_REFRESH.
	 */
	public static MenuBuilder createPopupMenu(String label)
	{
		MenuBuilder builder = new MenuBuilder(label);
		builder.add(VIEW_RECURSIVELY);
		builder.addSeparator();
		builder.add(VIEW_REFRESH);

		DiffActions.addIgnoreActions(builder);

		builder.addSeparator();

		builder.add(EditorActions.settingsAction);

		return builder;
	}

	/**
	 * Binds an implementation to each key it handles. Copy, navigation, go-to-line and find all
	 * work on the selection controller's result holder. The ignore toggles flip flags of the
	 * passed editor settings through actionHost.
	 */
	public DiffActions2(
		ActionDecorator decorator,
		ActionRegistry registry,
		ValueSource valueSource,
		CompareEditorSettings editorSettings,
		ActionHost actionHost,
		TableSelectionController selectionController,
		ChangeReportContext context,
		ChangeTreeTable treeTable,
		SelectionState state,
		IndentSettings indentSettings)
	{
		this.decorator = decorator;
		this.registry = registry;
		this.selectionState = state;

		// One FindAction is registered for find, and its derived next and previous actions are
		// registered for find-next and find-previous.
		FindAction findActions = new FindAction(selectionController.getResultHolder(), indentSettings, valueSource);

		register(EditorActions.copyAction, new CopyAction(selectionController.getResultHolder()));

		register(GOTO_PREVIOUS_DIFF, selectionController.createPreviousAction(valueSource));
		register(GOTO_NEXT_DIFF, selectionController.createNextAction(valueSource));
		register(GOTO_LINE, new GotoLineAction(selectionController.getResultHolder(), valueSource));
		register(EditorActions.findAction, findActions);
		register(EditorActions.findNextAction, findActions.createNextAction());
		register(EditorActions.findPreviousAction, findActions.createPreviousAction());

		register(DiffActions.IGNORE_WHITESPACE, new ToggleFlagAction(actionHost, editorSettings.getIgnoreWhitespacesFlag()));
		register(DiffActions.IGNORE_CASE, new ToggleFlagAction(actionHost, editorSettings.getIgnoreCaseChangesFlag()));

		register(VIEW_RECURSIVELY, new ViewRecursivelyAction(state, treeTable));

		// The settings panel action is wrapped through the selection state's createSettingsAction
		// before it is registered.
		register(EditorActions.settingsAction, state.createSettingsAction(CompareSettingsPanel.createEditorPanel(actionHost, editorSettings, valueSource)));
	}

	public ActionRegistry getRegistry()
	{
		return registry;
	}

	/**
	 * Rejects a null key or action before registering it with this instance's decorator.
	 */
	public void register(ActionKey key, Action2 action)
	{
		Preconditions.checkNotNull(key);
		Preconditions.checkNotNull(action);

		registry.register(key, action, decorator);
	}

	public SelectionState getSelectionState()
	{
		return selectionState;
	}
}
