/*
 * Sets up the diff editor's actions in two stages. The static methods register each action key
 * with its label, tooltip, key strokes and icon in an ActionRegistry2, and place the keys into
 * toolbars and menus through MenuBuilder. The constructor then binds an implementation to each
 * key. Some implementations come from the DiffPanel and others are built around its highlighter.
 * Every binding passes through bindAction, which wraps it with the optional template, and then
 * through bind, which stores it in the action map with the input map.
 */
package talvatra;

import java.awt.event.KeyEvent;

public final class DiffActions {
    /**
     * The same static keys connect every stage: createDiffMenu describes them, the menu builders
     * place them, and the constructor binds an implementation to them.
     */
    public static final ActionKey TAKE_LEFT = ActionKey.create("edit-take-left");
    public static final ActionKey TAKE_RIGHT = ActionKey.create("edit-take-right");
    public static final ActionKey IGNORE_WHITESPACE = ActionKey.create("view-ignore-whitespaces");
    public static final ActionKey IGNORE_CASE = ActionKey.create("edit-ignore-case-changes");
    public static final ActionKey LAYOUT_LEFT_BESIDE_RIGHT = ActionKey.create("view-layout-left-beside-right");
    public static final ActionKey LAYOUT_LEFT_OVER_RIGHT = ActionKey.create("view-layout-left-over-right");
    public static final ActionKey SYNC_SCROLLING = ActionKey.create("view-synchronize-scrolling");
    public static final ActionKey PREVIOUS_DIFF = ActionKey.create("goto-previous-diff");
    public static final ActionKey NEXT_DIFF = ActionKey.create("goto-next-diff");
    /**
     * Receives every binding made in the constructor and is handed back by getActionMap.
     */
    private final ActionRegistry actionMap;
    /**
     * Passed along with each registration in bind.
     */
    private final ActionDecorator inputMap;

    /**
     * Shared editor actions are registered first, then the diff-specific ones. Each key used here
     * is bound to an implementation in the constructor.
     */
    public static ActionRegistry2 createDiffMenu(boolean hasPrevious) {
        ActionRegistry2 actions = new ActionRegistry2();

        // hasPrevious is used only by this shared registration.
        EditorActions.registerAllActions(actions, hasPrevious);

        // The right arrow is given twice, once with the combined Ctrl|Meta mask and once with Alt.
        actions.register(TAKE_LEFT, UiStrings.takeLeftBlockLabel(), UiStrings.takeLeftTooltip())
               .withKeyStrokes(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK | KeyEvent.META_MASK, KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK)
               .withIcon(Icons.getTakeLeftIcon(), UiStrings.takeLeftLabel());

        actions.register(TAKE_RIGHT, UiStrings.takeRightBlockLabel(), UiStrings.takeRightTooltip())
               .withKeyStrokes(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK | KeyEvent.META_MASK, KeyEvent.VK_LEFT, KeyEvent.ALT_MASK)
               .withIcon(Icons.getTakeRightIcon(), UiStrings.takeRightLabel());

        addViewActions(actions);

        actions.register(LAYOUT_LEFT_BESIDE_RIGHT, UiStrings.leftBesideRightLabel(), UiStrings.leftBesideRightTooltip())
               .withKeyStroke(KeyEvent.VK_1, KeyEvent.CTRL_MASK | Keys.getMenuMask());

        actions.register(LAYOUT_LEFT_OVER_RIGHT, UiStrings.leftAboveRightLabel(), UiStrings.leftAboveRightTooltip())
               .withKeyStroke(KeyEvent.VK_2, KeyEvent.CTRL_MASK | Keys.getMenuMask());

        // Registered with label and tooltip only, so it gets no key stroke or icon.
        actions.register(SYNC_SCROLLING, UiStrings.synchronizeScrollingLabel(), UiStrings.synchronizeScrollingTooltip());

        actions.register(PREVIOUS_DIFF, UiStrings.previousChangeLabel(), UiStrings.gotoPreviousTooltip())
               .withKeyStroke(KeyEvent.VK_UP, Keys.getMenuMask())
               .withIcon(Icons.getPreviousIcon(), UiStrings.gotoPreviousLabel());

        actions.register(NEXT_DIFF, UiStrings.nextChangeLabel(), UiStrings.gotoNextTooltip()).withKeyStroke(KeyEvent.VK_DOWN, Keys.getMenuMask())
               .withIcon(Icons.getNextIcon(), UiStrings.gotoNextLabel());

        return actions;
    }

    /**
     * Public so that callers can register only the two ignore actions without the rest of the diff
     * menu.
     */
    public static void addViewActions(ActionRegistry2 actions) {
        // This stroke uses the constant Keys.MENU_MASK, while the layout and navigation strokes
        // call Keys.getMenuMask().
        actions.register(IGNORE_WHITESPACE, CompareStrings.getIgnoreWhitespaceLabel(), CompareStrings.getIgnoreWhitespaceTooltip())
               .withKeyStroke(KeyEvent.VK_I, Keys.MENU_MASK)
               .withIcon(IgnoreIcons.getIgnoreWhitespaceIcon(), CompareStrings.getIgnoreWhitespaceShortLabel());

        // Like sync scrolling, ignore-case gets no key stroke or icon.
        actions.register(IGNORE_CASE, CompareStrings.getIgnoreCaseLabel(), CompareStrings.getIgnoreCaseTooltip());
    }

    /**
     * The edit actions, then the search actions (with replace when comparing), then take-left and
     * take-right, which are always added.
     */
    public static MenuBuilder createToolBar(String id, boolean compare) {
        MenuBuilder ret = new MenuBuilder(id);

        EditorActions.addEditMenu(ret);

        ret.addSeparator();

        EditorActions.addSearchMenu(ret, compare);

        ret.addSeparator();

        // These two entries do not depend on compare, which only affects the search group.
        ret.add(TAKE_LEFT);
        ret.add(TAKE_RIGHT);

        return ret;
    }

    /**
     * Separators split layout, ignore, scrolling and settings into groups in this order.
     */
    public static void addLayoutActions(MenuBuilder menu) {
        menu.add(LAYOUT_LEFT_BESIDE_RIGHT);
        menu.add(LAYOUT_LEFT_OVER_RIGHT);

        menu.addSeparator();

        addIgnoreActions(menu);

        menu.addSeparator();

        menu.add(DiffActions.SYNC_SCROLLING);

        menu.addSeparator();

        // The settings entry added here is bound in the constructor to the wrapped compare
        // settings panel.
        EditorActions.addSettingsMenu(menu);
    }

    /**
     * This is the menu counterpart of addViewActions and places the same two keys.
     */
    public static void addIgnoreActions(MenuBuilder menu) {
        menu.add(IGNORE_WHITESPACE);
        menu.add(IGNORE_CASE);
    }

    /**
     * section becomes the builder id; the diff navigation entries come first, and the shared
     * go-to-line entry follows a separator.
     */
    public static MenuBuilder createGotoMenu(String section) {
        MenuBuilder menu = new MenuBuilder(section);

        menu.add(PREVIOUS_DIFF);
        menu.add(NEXT_DIFF);

        menu.addSeparator();

        EditorActions.addGotoLineMenu(menu);

        return menu;
    }

    /**
     * Both registries are assigned before any binding because bind writes into them.
     */
    public DiffActions(ActionRegistry2 inputMap, ActionRegistry actionMap, DiffPanel diffPanel, ProfileSelection settings, IndentSettings documentSettings, ValueSource frame, Base actionTemplate) {
        // The ActionRegistry2 passed in must also be an ActionDecorator, or this cast throws
        // ClassCastException.
        this.inputMap = (ActionDecorator)Checks.assertNotNull(inputMap);
        this.actionMap = Checks.assertNotNull(actionMap);

        // The highlighter is the common target for undo, redo, clipboard, find, replace and
        // go-to-line.
        LinkResolver diffModel = diffPanel.getHighlighter();
        // One instance supplies find, find-next and find-previous, so all three work on the same
        // search.
        FindAction findReplace = new FindAction(diffModel, documentSettings, frame);

        bindAction(EditorActions.undoAction, new ComponentActionBinding(diffModel), actionTemplate);
        bindAction(EditorActions.redoAction, new RedoActionBinding(diffModel), actionTemplate);

        bindAction(EditorActions.cutAction, new CutAction(diffModel), actionTemplate);
        bindAction(EditorActions.copyAction, new CopyAction(diffModel), actionTemplate);
        bindAction(EditorActions.pasteAction, new PasteAction(diffModel), actionTemplate);

        // Take-left and take-right reuse handlers the panel already owns instead of creating new
        // ones.
        bindAction(TAKE_LEFT, diffPanel.getLeftHandler(), actionTemplate);
        bindAction(TAKE_RIGHT, diffPanel.getRightHandler(), actionTemplate);

        // Both flag toggles and the settings panel use this refresher, so changing either reruns
        // the diff panel's refresh.
        Refreshable refresher = new RefreshListener(this, diffPanel);

        // The settings must be CompareEditorSettings, or the cast fails.
        bindAction(IGNORE_WHITESPACE, new ToggleFlagAction(refresher, ((CompareEditorSettings)settings.getSettings()).getIgnoreWhitespacesFlag()), actionTemplate);
        bindAction(IGNORE_CASE, new ToggleFlagAction(refresher, ((CompareEditorSettings)settings.getSettings()).getIgnoreCaseChangesFlag()), actionTemplate);

        bindAction(LAYOUT_LEFT_BESIDE_RIGHT, LayoutAction.createSingleLayoutAction(diffPanel), actionTemplate);
        bindAction(LAYOUT_LEFT_OVER_RIGHT, LayoutAction.createSplitLayoutAction(diffPanel), actionTemplate);
        // Sync scrolling is bound to a BoundAction built on the panel's update guard.
        bindAction(SYNC_SCROLLING, new BoundAction(diffPanel.getUpdateGuard()), actionTemplate);

        // The settings panel receives the same refresher as the ignore toggles, plus the frame.
        bindAction(EditorActions.settingsAction, CompareSettingsPanel.createWrappedPanel(refresher, settings, frame), actionTemplate);

        bindAction(EditorActions.findAction, findReplace, actionTemplate);
        bindAction(EditorActions.findNextAction, findReplace.getFindNext(), actionTemplate);
        bindAction(EditorActions.findPreviousAction, findReplace.getFindPrevious(), actionTemplate);
        // Replace gets its own instance rather than reusing findReplace.
        bindAction(EditorActions.replaceAction, new ReplaceAction(diffModel, documentSettings, frame), actionTemplate);
        bindAction(EditorActions.gotoLineAction, new GotoLineAction(diffModel, frame), actionTemplate);

        bindAction(PREVIOUS_DIFF, diffPanel.getSplitLayoutAction(), actionTemplate);
        bindAction(NEXT_DIFF, diffPanel.getSingleLayoutAction(), actionTemplate);
    }

    /**
     * Returns the registry given to the constructor, which by then holds all of the constructor's
     * bindings.
     */
    public ActionRegistry getActionMap() {
        return actionMap;
    }

    /**
     * Without a template the action is bound as it is; otherwise the template's wrapper is bound.
     */
    private void bindAction(ActionKey key, Action2 action, Base actionTemplate) {
        // With a null template the raw action is bound. With a non-null template, wrap(action) is
        // bound and the raw action is not registered.
        bind(key, actionTemplate != null ? actionTemplate.wrap(action) : action);
    }

    private void bind(ActionKey actionKey, Action2 action) {
        // A null key or action stops at these assertions before anything is registered.
        Checks.assertNotNull(actionKey);
        Checks.assertNotNull(action);

        // Each action is registered under its key together with the input map.
        actionMap.register(actionKey, action, inputMap);
    }
}
