/*
 * Builds the key-bound actions and the menu layout for the annotated-revision window. A static
 * block registers each action key once, with its name, description and shortcut, in a class-wide
 * registry, and then builds one shared menu layout. Each instance then supplies the real actions,
 * all bound to one RevisionNavigationModel. When the repository info reports no support, the
 * addAction overrides replace every revision action with a ProLabelledAction placeholder, so the
 * keys and menu entries still exist. createMenuBar turns the shared layout into a menu bar filled
 * with that instance's actions.
 */
package talvatra;

import java.awt.event.KeyEvent;

import javax.swing.JMenuBar;

final class AnnotateActions
		extends CustomizeAcceleratorsAction {
	private static final ActionKey showFileChangesKey = ActionKey.of("revision-show-file-changes");
	private static final ActionKey showRevisionChangesKey = ActionKey.of("revision-show-revision-changes");
	private static final ActionKey nextRevisionKey = ActionKey.of("revision-next");
	private static final ActionKey previousRevisionKey = ActionKey.of("revision-previous");
	private static final ActionKey firstRevisionKey = ActionKey.of("revision-first");
	private static final ActionKey lastRevisionKey = ActionKey.of("revision-last");
	private static final ActionKey precedingRevisionKey = ActionKey.of("revision-preceding-line");

	/**
	 * The registry, the action map and the menu layout are static, so all windows share one set of
	 * registrations made in the static block.
	 */
	private static final ActionSetRegistry keyBindings = new ActionSetRegistry();
	private static final ActionRegistry2 actionMap = new ActionRegistry2();
	/**
	 * Assigned last in the static block, after every key it lists has been registered.
	 */
	private static final MenuTraversal annotateMenu;

	private final RevisionNavigationModel model;

	public static ActionRegistry2 getActionMap() {
		return actionMap;
	}

	public AnnotateActions(AnnotateDialog dialog, LogActionContext logContext, Alignment alignment, AnnotationView menuSettings, KeyStrokeMap keyStrokeMap, RevisionNavigationModel model, ValueSource context) {
		super(actionMap, keyBindings, keyStrokeMap, model, alignment);

		new MenuFactory2(actionMap, getActions(), alignment.getMenuLocation(), menuSettings, logContext.getContext(), context, model);
		this.model = model;

		boolean supported = logContext.getRepositoryInfo().isSupported();

		// Each action is built only when the repository is supported; the null in the other branch
		// becomes a placeholder through addAction.
		addAction(showFileChangesKey, supported ? new RevisionRangeAction(model, dialog.getFrame(), logContext, context) : null);
		addAction(showRevisionChangesKey, supported ? new RevisionDiffAction(model, dialog.getFrame(), logContext, context) : null);

		// The next key gets the navigation that steps to the lower list index and the previous key
		// the higher one; likewise the first key jumps to the last list item and the last key to
		// the first.
		addAction(nextRevisionKey, supported ? new PrecedingRevisionNavigation(model) : null);
		addAction(previousRevisionKey, supported ? new NextRevisionNavigation(model) : null);
		addAction(firstRevisionKey, supported ? new LastListItemNavigation(model) : null);
		addAction(lastRevisionKey, supported ? new FirstListItemNavigation(model) : null);

		addAction(precedingRevisionKey, supported ? new PrecedingLineAction(model, dialog) : null);
	}

	@Override
	protected AcceleratorContext createComponent(KeyStrokeMap keyStrokeMap) {
		// Combines the passed key map with the shared menu layout and the registry's own key map.
		return new AcceleratorContext(keyStrokeMap, annotateMenu, actionMap, actionMap.getKeyStrokeMap());
	}

	@Override
	public Action2 addAction(ActionKey key, Action2 action) {
		// Both overloads replace null with a placeholder, so no null action reaches the base
		// class.
		if (action == null) {
			action = new ProLabelledAction();
		}
		return super.addAction(key, action);
	}

	@Override
	public void addAction(ActionKey key, Action2 action, Base base) {
		if (action == null) {
			action = new ProLabelledAction();
		}
		super.addAction(key, action, base);
	}

	/**
	 * Suspends or resumes the whole navigation model at once.
	 */
	public void setNavigationSuspended(boolean suspended) {
		model.setEnabled(suspended);
	}

	public JMenuBar createMenuBar(Alignment alignment) {
		// Builds a new menu bar each call from the shared layout and this instance's actions.
		return annotateMenu.build(getActions(), alignment.getMenuPath());
	}

	static {
		// Common entries from MenuFactory2 and the base class are registered before the annotate
		// keys below.
		MenuFactory2.registerDefaults(actionMap);
		register(actionMap);

		// The change views use Ctrl+M and Ctrl+Shift+M; the navigation keys below pair Down, Up,
		// Home, End and Page Up with Keys.getDefaultModifiers().
		actionMap.register(showFileChangesKey, AnnotateTexts.getShowFileChangesName(), AnnotateTexts.getShowFileChangesDescription())
				.setShortcut(KeyEvent.VK_M, Keys.CONTROL_MASK);

		actionMap.register(showRevisionChangesKey, AnnotateTexts.getShowRevisionChangesName(), AnnotateTexts.getShowRevisionChangesDescription())
				.setShortcut(KeyEvent.VK_M, Keys.CONTROL_MASK | KeyEvent.SHIFT_MASK);

		actionMap.register(nextRevisionKey, AnnotateTexts.getNextRevisionName(), AnnotateTexts.getNextRevisionDescription())
				.setShortcut(KeyEvent.VK_DOWN, Keys.getDefaultModifiers());

		actionMap.register(previousRevisionKey, AnnotateTexts.getPreviousRevisionName(), AnnotateTexts.getPreviousRevisionDescription())
				.setShortcut(KeyEvent.VK_UP, Keys.getDefaultModifiers());

		actionMap.register(firstRevisionKey, AnnotateTexts.getFirstRevisionName(), AnnotateTexts.getFirstRevisionDescription())
				.setShortcut(KeyEvent.VK_HOME, Keys.getDefaultModifiers());

		actionMap.register(lastRevisionKey, AnnotateTexts.getLastRevisionName(), AnnotateTexts.getLastRevisionDescription())
				.setShortcut(KeyEvent.VK_END, Keys.getDefaultModifiers());

		actionMap.register(precedingRevisionKey, AnnotateTexts.getPrecedingRevisionName(), AnnotateTexts.getPrecedingRevisionDescription())
				.setShortcut(KeyEvent.VK_PAGE_UP, Keys.getDefaultModifiers());

		annotateMenu = createAnnotateMenu();
	}

	private static MenuBuilder createMainMenuGroup() {
		// Orders the group as the two change views, a separator, first, previous, next and last, a
		// separator, then the preceding-revision action.
		MenuBuilder group = new MenuBuilder(AnnotateTexts.getRevisionGroupLabel());
		group.add(showFileChangesKey);
		group.add(showRevisionChangesKey);
		group.addSeparator();
		group.add(firstRevisionKey);
		group.add(previousRevisionKey);
		group.add(nextRevisionKey);
		group.add(lastRevisionKey);
		group.addSeparator();
		group.add(precedingRevisionKey);
		return group;
	}

	private static MenuTraversal createAnnotateMenu() {
		// The top-level order is the annotate, edit, view, revision, go-to and window groups, then
		// a trailing separator.
		MenuTraversal menu = new MenuTraversal("Annotate");
		menu.add(MenuFactory2.createAnnotateMenu());
		menu.add(createRevisionMenuGroup());
		menu.add(MenuFactory2.createViewMenu());
		menu.add(createMainMenuGroup());
		menu.add(MenuFactory2.createGoToMenu());
		menu.add(createWindowMenuGroup());
		menu.addSeparator();
		return menu;
	}

	private static MenuBuilder createRevisionMenuGroup() {
		// Starts from the edit menu of MenuFactory2 and passes it through initMenu before use.
		MenuBuilder group = MenuFactory2.createEditMenu();
		initMenu(group);
		return group;
	}

	private static MenuBuilder createWindowMenuGroup() {
		MenuBuilder group = new MenuBuilder(MenuLabels2.getWindow());
		group.add("window");
		return group;
	}

}
