/*
 * Builds the application's menus, popups and toolbars from lists of action keys, resolving the
 * keys against each instance's ActionRegistry. Static methods describe layouts as MenuBuilder,
 * MenuTraversal or ToolBarStructure objects without touching any registry, while an instance turns
 * such layouts into Swing components. register() passes every registry action to the main-frame
 * accelerators, builds the three context popups from UiSettings and renders the configured project
 * toolbar, then records the instance in a shared set; updateAll() repeats those three steps for
 * every recorded instance. The popup fields stay null until register() runs, and the popup
 * providers read them at call time.
 */
package talvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

public final class MenuFactory {
    /**
     * Every registered instance, shared across the process so updateAll() can reach them;
     * membership is by identity, since MenuFactory declares no equals or hashCode.
     */
    private static final Collection instances = new HashSet();
    /**
     * True unless the system property equals "false" in any letter case: an unset property makes
     * getProperty return null, equalsIgnoreCase(null) is false, so the flag is true, while "FALSE"
     * makes it false. Read once when the class loads.
     */
    public static final boolean textBelowIcon = !"false".equalsIgnoreCase(System.getProperty("talvatra.toolbar.textBelowIcon"));

    /**
     * Re-runs accelerator installation, popup building and toolbar rendering, in the same order as
     * register(), on each registered instance, so what these steps read from AcceleratorSettings
     * and UiSettings is applied again to all live factories.
     */
    public static void updateAll() {
        for (MenuFactory factory : (Collection<MenuFactory>) instances) {
            factory.installActions();
            factory.createPopupMenus();
            factory.registerKeyBindings();
        }
    }

    /**
     * Describes the directory context menu as a finished MenuBuilder of action keys; nothing is
     * looked up in a registry here, and buildMenus checks these keys against the main menu's
     * directory targets.
     */
    public static MenuBuilder createDirectoryMenu() {
        MenuBuilder builder = new MenuBuilder("Directory");
        builder.addItem(MenuActions.open);
        // The reveal-in-Finder entry is only added on macOS, so this menu differs by platform.
        if (Platform.isMacOs()) {
            builder.addItem(MenuActions.editRevealInFinder);
        }
        builder.addItem(MenuActions.repositoryBrowse);
        builder.addItem(MenuActions.queryShowChanges);
        builder.addSubmenu(new MenuBuilder(MenuLabels2.getQuery())
                .addItem(MenuActions.queryLog)
                .addItem(MenuActions.queryRevisionGraph)
                .addItem(MenuActions.queryRemoteStateRefresh));
        builder.addSeparator();
        builder.addItem(MenuActions.modifyUpdate);
        builder.addItem(MenuActions.modifyUpdateMore);
        builder.addItem(MenuActions.modifySwitch);
        builder.addItem(MenuActions.changesetMoveToOther);
        builder.addItem(MenuActions.modifyCommit);
        builder.addSeparator();
        builder.addItem(MenuActions.modifyAdd);
        builder.addItem(MenuActions.modifyRemove);
        builder.addItem(MenuActions.modifyIgnore);
        builder.addItem(MenuActions.modifyDelete);
        builder.addItem(MenuActions.modifyRevert);
        builder.addItem(MenuActions.modifyResolve);
        builder.addSeparator();
        builder.addItem(MenuActions.modifyRename);
        builder.addItem(MenuActions.modifyMove);
        builder.addItem(MenuActions.modifyCopy);
        builder.addSeparator();
        builder.addSubmenu(new MenuBuilder(MenuLabels2.getProperties())
                .addItem(MenuActions.propertiesEdit)
                .addItem(MenuActions.propertiesExternalsEdit)
                .addItem(MenuActions.propertiesIgnoreEdit));
        builder.addSeparator();
        builder.addItem(MenuActions.projectEditWorkingCopy);
        builder.addItem(MenuActions.projectRemoveWorkingCopy);
        builder.finish();
        return builder;
    }

    /**
     * Menu for change-set nodes; unlike the directory and file menus it has no platform-dependent
     * entries and no submenus.
     */
    public static MenuBuilder createChangeSetMenu() {
        MenuBuilder builder = new MenuBuilder("Change Set");
        builder.addItem(MenuActions.modifyCommit);
        builder.addItem(MenuActions.modifyRevert);
        builder.addSeparator();
        builder.addItem(MenuActions.queryShowChanges);
        builder.addSeparator();
        builder.addItem(MenuActions.changesetDelete);
        builder.addSeparator();
        builder.addItem(MenuActions.changesetMoveUp);
        builder.addItem(MenuActions.changesetMoveDown);
        builder.addSeparator();
        builder.addItem(MenuActions.changesetProperties);
        builder.finish();
        return builder;
    }

    /**
     * Compared to the directory menu, the file menu adds compare-with-HEAD, annotate and the
     * conflict solver under Query, a Locks submenu and file-level property items, drops
     * update-more and switch, and ends with recursive-view and select-directory entries instead of
     * the working-copy items.
     */
    public static MenuBuilder createFileMenu() {
        MenuBuilder builder = new MenuBuilder("File");
        builder.addItem(MenuActions.open);
        if (Platform.isMacOs()) {
            builder.addItem(MenuActions.editRevealInFinder);
        }
        builder.addItem(MenuActions.repositoryBrowse);
        builder.addItem(MenuActions.queryShowChanges);
        builder.addSubmenu(new MenuBuilder(MenuLabels2.getQuery())
                .addItem(MenuActions.queryCompareWithHead)
                .addItem(MenuActions.queryLog)
                .addItem(MenuActions.queryRevisionGraph)
                .addItem(MenuActions.queryAnnotate)
                .addItem(MenuActions.toolsConflictSolver));
        builder.addSeparator();
        builder.addItem(MenuActions.modifyUpdate);
        builder.addItem(MenuActions.changesetMoveToOther);
        builder.addItem(MenuActions.modifyCommit);
        builder.addSeparator();
        builder.addItem(MenuActions.modifyAdd);
        builder.addItem(MenuActions.modifyRemove);
        builder.addItem(MenuActions.modifyIgnore);
        builder.addItem(MenuActions.modifyDelete);
        builder.addItem(MenuActions.modifyRevert);
        builder.addItem(MenuActions.modifyResolve);
        builder.addSeparator();
        builder.addItem(MenuActions.modifyRename);
        builder.addItem(MenuActions.modifyMove);
        builder.addItem(MenuActions.modifyCopy);
        builder.addSeparator();
        builder.addSubmenu(new MenuBuilder(MenuLabels2.getLocks())
                .addItem(MenuActions.locksLock)
                .addItem(MenuActions.locksUnlock)
                .addItem(MenuActions.locksChangeNeedsLock)
                .addSeparator()
                .addItem(MenuActions.locksInfo));
        builder.addSubmenu(new MenuBuilder(MenuLabels2.getProperties())
                .addItem(MenuActions.propertiesEdit)
                .addItem(MenuActions.propertiesChangeMimeType)
                .addItem(MenuActions.propertiesEolStyle)
                .addItem(MenuActions.propertiesKeywordSubstitution)
                .addItem(MenuActions.propertiesExecutableProperty));
        builder.addSeparator();
        builder.addItem(MenuActions.viewRecursive);
        builder.addItem(MenuActions.editSelectDirectory);
        builder.finish();
        return builder;
    }

    /**
     * Wraps a Window menu holding the new-project-window, new-repository-browser and
     * show-transactions actions in a MenuTraversal; these keys come from ProjectActions rather
     * than MenuActions.
     */
    public static MenuTraversal createHiddenFrameMenu() {
        MenuBuilder builder = new MenuBuilder(MenuLabels2.getWindow());
        builder.addItem(ProjectActions.newProjectWindowAction);
        builder.addItem(ProjectActions.newRepositoryBrowserAction);
        builder.addItem(ProjectActions.showTransactionsAction);
        MenuTraversal frameMenu = new MenuTraversal("Hidden Frame");
        frameMenu.addMenu(builder);
        return frameMenu;
    }

    /**
     * Checks each static context menu against the matching target set from the main menu builder;
     * each menu is built freshly just for the check, so the layouts checked are the ones defined
     * in this class, not the ones UiSettings supplies to createPopupMenus.
     */
    public static void buildMenus(MainMenuBuilder mainMenu) {
        validateActionIds(createDirectoryMenu(), mainMenu.directoryTargets());
        validateActionIds(createChangeSetMenu(), mainMenu.changesetTargets());
        validateActionIds(createFileMenu(), mainMenu.fileTargets());
    }

    /**
     * Main project toolbar layout, chosen by look and feel: the Apple variant passes true to more
     * separators (after commit, after repair and after the query group), keeps repair in a group
     * of its own and has no lock buttons; the other variant puts repair with the modify buttons
     * and adds lock and unlock.
     */
    public static ToolBarStructure createToolbarLayout() {
        ToolBarStructure layout = new ToolBarStructure();
        if (Platform.isAppleLookAndFeel()) {
            layout.addButton(MenuActions.viewRefresh);
            layout.addSeparator(false);
            layout.addButton(MenuActions.modifyUpdate);
            layout.addButton(MenuActions.modifyCommit);
            layout.addSeparator(true);
            layout.addButton(MenuActions.modifyAdd);
            layout.addButton(MenuActions.modifyRemove);
            layout.addButton(MenuActions.modifyMove);
            layout.addButton(MenuActions.modifyRevert);
            layout.addButton(MenuActions.modifyDelete);
            layout.addSeparator(false);
            layout.addButton(MenuActions.modifyRepair);
            layout.addSeparator(true);
            layout.addButton(MenuActions.queryShowChanges);
            layout.addButton(MenuActions.queryAnnotate);
            layout.addButton(MenuActions.queryLog);
            layout.addButton(MenuActions.queryRevisionGraph);
            layout.addSeparator(true);
            layout.addButton(MenuActions.windowPerspectiveSetMain);
            layout.addButton(MenuActions.windowPerspectiveSetReview);
        } else {
            layout.addButton(MenuActions.viewRefresh);
            layout.addSeparator(false);
            layout.addButton(MenuActions.modifyUpdate);
            layout.addButton(MenuActions.modifyCommit);
            layout.addSeparator(false);
            layout.addButton(MenuActions.modifyAdd);
            layout.addButton(MenuActions.modifyRemove);
            layout.addButton(MenuActions.modifyMove);
            layout.addButton(MenuActions.modifyRevert);
            layout.addButton(MenuActions.modifyDelete);
            layout.addButton(MenuActions.modifyRepair);
            layout.addSeparator(false);
            layout.addButton(MenuActions.queryShowChanges);
            layout.addButton(MenuActions.queryAnnotate);
            layout.addButton(MenuActions.queryLog);
            layout.addButton(MenuActions.queryRevisionGraph);
            layout.addSeparator(false);
            layout.addButton(MenuActions.locksLock);
            layout.addButton(MenuActions.locksUnlock);
            layout.addSeparator(true);
            layout.addButton(MenuActions.windowPerspectiveSetMain);
            layout.addButton(MenuActions.windowPerspectiveSetReview);
        }
        return layout;
    }

    /**
     * Holds the actions that the menus, popups and toolbars of this instance are resolved against;
     * exposed through getActions.
     */
    private final ActionRegistry actions = new ActionRegistry();
    /**
     * Project toolbar row, created at construction with the textBelowIcon flag;
     * registerKeyBindings renders the configured layout into it.
     */
    private final ToolBar toolbar = ToolBar.createRow(MenuLabels2.getProject(), textBelowIcon);
    private final UiSettings uiSettings;
    private final AcceleratorSettings accelerators;
    /**
     * Set by createPopupMenus; null before register() and also null whenever building the menu
     * returns null. Package-private so the popup providers can read them.
     */
    JPopupMenu directoryPopup;
    JPopupMenu changeSetPopup;
    JPopupMenu filePopup;

    /**
     * Both settings are passed through Checks.notNull and kept for register() and updateAll().
     */
    public MenuFactory(AcceleratorSettings acceleratorSettings, UiSettings settings) {
        accelerators = Checks.notNull(acceleratorSettings);
        uiSettings = Checks.notNull(settings);
    }

    public ActionRegistry getActions() {
        return actions;
    }

    public JComponent getToolbar() {
        return toolbar.getComponent();
    }

    /**
     * Must run once before the popups are used: the check rejects an instance already in the set,
     * then the three setup steps run in the same order updateAll uses.
     */
    public void register() {
        Checks.isTrue(!instances.contains(this));
        installActions();
        createPopupMenus();
        registerKeyBindings();
        // Added only after setup, so if a step throws the instance is not recorded and updateAll
        // never touches it.
        instances.add(this);
    }

    /**
     * Removing an instance that was never registered, or removing it twice, makes remove return
     * false and the check fail; afterwards updateAll skips this factory.
     */
    public void unregister() {
        Checks.isTrue(instances.remove(this));
    }

    /**
     * The menu bar is built from the traversal's layout against this instance's registry and the
     * window of the given Alignment.
     */
    public JMenuBar createMenuBar(Alignment dialog, MenuTraversal traversal) {
        return traversal.build(actions, dialog.getWindow());
    }

    /**
     * Like the other toolbar binders below, builds a fresh ToolBarStructure on each call and
     * renders it into the caller's toolbar with this registry; this one holds the recursive toggle
     * and the file-table view filters.
     */
    public void initToolbarActions(ToolBar target) {
        ToolBarStructure layout = new ToolBarStructure();
        layout.addButton(MenuActions.viewRecursive);
        layout.addSeparator(false);
        layout.addButton(MenuActions.viewUnchanged);
        layout.addButton(MenuActions.viewUnversioned);
        layout.addButton(MenuActions.viewIgnored);
        layout.addButton(MenuActions.viewAssignedToChangeset);
        layout.addButton(MenuActions.viewRemoteChanged);
        layout.renderItems(target, actions);
    }

    public void bindChangeSetActions(ToolBar target) {
        ToolBarStructure layout = new ToolBarStructure();
        layout.addButton(MenuActions.windowTransactionRefresh);
        layout.addSeparator(false);
        layout.addButton(MenuActions.windowTransactionMarkAllAsKnown);
        layout.addSeparator(false);
        layout.addButton(MenuActions.windowTransactionViewBranchesTags);
        layout.addButton(MenuActions.windowTransactionLayoutPopup);
        layout.renderItems(target, actions);
    }

    public void bindPanelActions(ToolBar target) {
        ToolBarStructure layout = new ToolBarStructure();
        layout.addButton(MenuActions.editStop);
        layout.addSeparator(false);
        layout.addButton(MenuActions.windowOutputClear);
        layout.renderItems(target, actions);
    }

    public void bindTreeActions(ToolBar target) {
        ToolBarStructure layout = new ToolBarStructure();
        layout.addButton(MenuActions.windowChangesRefresh);
        layout.addSeparator(false);
        layout.addButton(MenuActions.windowChangesPrevious);
        layout.addButton(MenuActions.windowChangesNext);
        layout.renderItems(target, actions);
    }

    /**
     * Builds the transaction-list popup on each call; addActionIfEnabled drops keys missing from
     * the registry and composite actions without a secondary part, while separators are always
     * added.
     */
    public JPopupMenu createTransactionMenu() {
        MenuBuilder builder = new MenuBuilder("Transaction");
        addActionIfEnabled(builder, MenuActions.queryShowChanges, actions);
        addActionIfEnabled(builder, MenuActions.open, actions);
        addActionIfEnabled(builder, MenuActions.queryLog, actions);
        addActionIfEnabled(builder, MenuActions.queryRevisionGraph, actions);
        addActionIfEnabled(builder, MenuActions.queryAnnotate, actions);
        builder.addSeparator();
        addActionIfEnabled(builder, MenuActions.windowTransactionMarkAsKnown, actions);
        builder.addSeparator();
        addActionIfEnabled(builder, MenuActions.windowTransactionMerge, actions);
        addActionIfEnabled(builder, MenuActions.windowTransactionRollback, actions);
        addActionIfEnabled(builder, MenuActions.windowTransactionSetCommitMessage, actions);
        builder.addSeparator();
        addActionIfEnabled(builder, MenuActions.editSelectInFileTable, actions);
        builder.addSeparator();
        addActionIfEnabled(builder, MenuActions.editCopyMessage, actions);
        addActionIfEnabled(builder, MenuActions.editCopyName, actions);
        addActionIfEnabled(builder, MenuActions.editCopyPath, actions);
        addActionIfEnabled(builder, MenuActions.editCopyRelativePath, actions);
        addActionIfEnabled(builder, MenuActions.editCopyUrl, actions);
        JMenu menu = builder.build(actions, null);
        // A null menu from build gives a null popup rather than an exception.
        return menu != null ? menu.getPopupMenu() : null;
    }

    /**
     * Like the transaction popup but filtered by addActionIfPresent, which drops composite actions
     * that lack a tertiary part instead of a secondary one.
     */
    public JPopupMenu createOutputMenu() {
        MenuBuilder builder = new MenuBuilder("Output");
        addActionIfPresent(builder, MenuActions.queryShowChanges, actions);
        addActionIfPresent(builder, MenuActions.queryLog, actions);
        addActionIfPresent(builder, MenuActions.toolsConflictSolver, actions);
        builder.addSeparator();
        addActionIfPresent(builder, MenuActions.editSelectInFileTable, actions);
        builder.addSeparator();
        addActionIfPresent(builder, MenuActions.editCopyName, actions);
        addActionIfPresent(builder, MenuActions.editCopyPath, actions);
        addActionIfPresent(builder, MenuActions.editCopyRelativePath, actions);
        addActionIfPresent(builder, MenuActions.editCopyUrl, actions);
        JMenu menu = builder.build(actions, null);
        return menu != null ? menu.getPopupMenu() : null;
    }

    /**
     * Provider for the file table; it returns whatever file popup is current at call time.
     */
    public PopupMenuProvider createContextMenuProvider() {
        return new FilePopupProvider(this);
    }

    /**
     * Provider for the browser views; the popup depends on what is selected when the menu is
     * requested.
     */
    public PopupMenuProvider createPopupProvider(BrowserViews views) {
        return new ContextPopupProvider(this, views);
    }

    /**
     * Uses require rather than get, so the key is expected to be registered; the addAction helpers
     * instead tolerate a missing key through get returning null.
     */
    public void executeAction(ActionKey key) {
        actions.require(key).execute();
    }

    /**
     * Renders the toolbar layout from UiSettings into this instance's toolbar row with the
     * registry's actions; called on register and on updateAll, so the row follows the current
     * settings.
     */
    private void registerKeyBindings() {
        uiSettings.getToolBar().render(toolbar, actions);
    }

    /**
     * Rebuilds all three popups from the builders UiSettings returns, replacing any earlier ones;
     * providers pick up the new objects on their next call.
     */
    private void createPopupMenus() {
        directoryPopup = buildPopup(uiSettings.getDirectoryPopupMenu());
        changeSetPopup = buildPopup(uiSettings.getChangeSetPopupMenu());
        filePopup = buildPopup(uiSettings.getFilePopupMenu());
    }

    /**
     * Calls finish on the settings builder before building, with no owning window; a null menu
     * from build becomes a null popup, which the providers then return as is.
     */
    private JPopupMenu buildPopup(MenuBuilder builder) {
        builder.finish();
        JMenu menu = builder.build(actions, null);
        return menu != null ? menu.getPopupMenu() : null;
    }

    /**
     * Hands every action now in the registry to the main-frame accelerator consumer; actions added
     * to the registry later are not passed until updateAll runs this again.
     */
    private void installActions() {
        ActionConsumer consumer = accelerators.getMainFrameAccelerators();
        for (Action2 action : (Collection<Action2>) actions.getAll()) {
            consumer.accept(action);
        }
    }

    /**
     * findActionId is expected to give null; any key it returns fails the check with a message
     * naming that key, as "Invalid action id: " followed by the key's string form.
     */
    private static void validateActionIds(MenuBuilder builder, Set set) {
        ActionKey key = builder.findActionId(set);
        Checks.isTrue(key == null, "Invalid action id: " + key);
    }

    /**
     * Adds the key only when the registry has an action for it and, for a CompositeAction, only
     * when hasTertiary is true; any other Action2 is added as is. Example: a missing key adds
     * nothing, a composite without tertiary adds nothing, a plain action adds one item.
     */
    private static void addActionIfPresent(MenuBuilder builder, ActionKey key, ActionRegistry registry) {
        Action2 action = registry.get(key);
        if (action == null) {
            return;
        }
        if (action instanceof CompositeAction && !((CompositeAction) action).hasTertiary()) {
            return;
        }
        builder.addItem(key);
    }

    /**
     * Same filter as addActionIfPresent except that a CompositeAction must report hasSecondary; a
     * composite with a tertiary but no secondary part is skipped here yet added in the output
     * menu.
     */
    private static void addActionIfEnabled(MenuBuilder builder, ActionKey key, ActionRegistry registry) {
        Action2 action = registry.get(key);
        if (action == null) {
            return;
        }
        if (action instanceof CompositeAction && !((CompositeAction) action).hasSecondary()) {
            return;
        }
        builder.addItem(key);
    }
}
