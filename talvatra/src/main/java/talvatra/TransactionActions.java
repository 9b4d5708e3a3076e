/*
 * Defines the commands of the transactions window and assembles its menu bar, Repository toolbar
 * and Transaction popup menu. A static block runs once per class load and registers a descriptor
 * per ActionKey in the shared ActionRegistry2: a label, a description and, for some keys, an
 * accelerator or icon. It then builds the menu bar template from those keys. Each instance binds
 * concrete Action objects to the keys in its constructor through putAction or putModelAction,
 * including any extra actions the caller passes in. Menus and toolbars list keys and resolve them
 * against getActions(), and createTransactionMenu and dismiss wrap the inherited register and
 * unregister.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.ProjectActionIds;

import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

final class TransactionActions extends CustomizeAcceleratorsAction {

    /**
     * Keys for window-local commands are built from literal ids; the Help and Repository keys
     * below take their ids from ProjectActionIds constants instead.
     */
    private static final ActionKey annotateActionId = ActionKey.of("annotate");
    private static final ActionKey configureActionId = ActionKey.of("configure");
    private static final ActionKey copyMessageActionId = ActionKey.of("copy-message");
    private static final ActionKey copyPathActionId = ActionKey.of("copy-path"); 
    private static final ActionKey editStopActionId = ActionKey.of("edit-stop");
    private static final ActionKey logActionId = ActionKey.of("log");
    private static final ActionKey markAllAsKnownActionId = ActionKey.of("mark-all-as-known");
    private static final ActionKey markAsKnownActionId = ActionKey.of("mark-as-known");
    private static final ActionKey openActionId = ActionKey.of("open");
    private static final ActionKey preferencesActionId = ActionKey.of("preferences");
    private static final ActionKey refreshActionId = ActionKey.of("refresh");
    private static final ActionKey revisionGraphActionId = ActionKey.of("revision-graph");
    private static final ActionKey saveFileAsActionId = ActionKey.of("save-file-as");
    private static final ActionKey setCommitMessageActionId = ActionKey.of("set-commit-message");
    private static final ActionKey showChangesActionId = ActionKey.of("show-changes");
    private static final ActionKey viewSettingsActionId = ActionKey.of("view-settings");
    private static final ActionKey helpAboutActionId = ActionKey.of(ProjectActionIds.HELP_ABOUT);
    private static final ActionKey helpCheckForUpdateActionId = ActionKey.of(ProjectActionIds.HELP_CHECK_FOR_UPDATE);
    private static final ActionKey helpContentActionId = ActionKey.of(ProjectActionIds.HELP_CONTENT);
    private static final ActionKey helpRegisterActionId = ActionKey.of(ProjectActionIds.HELP_REGISTER);
    private static final ActionKey helpUnregisterActionId = ActionKey.of(ProjectActionIds.HELP_UNREGISTER);
    private static final ActionKey manageLogCachesActionId = ActionKey.of(ProjectActionIds.REPOSITORY_MANAGE_LOG_CACHES);
    private static final ActionKey repositoryProfilesActionId = ActionKey.of(ProjectActionIds.REPOSITORY_PROFILES);
    private static final ActionKey changeMasterPasswordActionId = ActionKey.of(ProjectActionIds.REPOSITORY_CHANGE_MASTER_PASSWORD);

    /**
     * These are static, so every TransactionActions instance shares one descriptor registry, one
     * set registry and one menu template; the constructor passes the first two to the superclass.
     */
    private static final ActionRegistry2 actions;
    private static final ActionSetRegistry actionSetRegistry = new ActionSetRegistry();
    private static final MenuTraversal menuBarTemplate;

    static {
        actions = new ActionRegistry2();
        register(actions);

        // The exit descriptor is registered on every platform, but the constructor binds an
        // ExitAction and the File menu lists it only when not on macOS.
        actions.add(ProjectActions.exitAction, MenuLabels2.getExit(), MenuLabels2.getExitDescription())
                .withExitPolicy(ExitPolicy.DEFAULT);

        CommonActions.register(actions);
        TransactionLayouts.addLayoutOptions(actions);

        actions.add(annotateActionId, LogTexts.getAnnotateTitle(), LogTexts.getAnnotateDescription())
                .withToolbarIcon(Icons.getAnnotateIcon(), LogTexts.getAnnotateName());
        actions.add(configureActionId, TransactionViewTexts.getConfigureWatchedUrlsText(), TransactionViewTexts.getConfigureWatchedUrlsDescription());
        actions.add(copyMessageActionId, LogTexts.getCopyMessageName(), LogTexts.getCopyMessageDescription());
        actions.add(copyPathActionId, LogTexts.getCopyPathName(), LogTexts.getCopyPathDescription());
        // Stop is bound to Escape with no modifier and also gets a toolbar icon; the constructor
        // binds the progress provider's cancel handler to it.
        actions.add(editStopActionId, CommandStopMessages.getStopTitle(), CommandStopMessages.getStopDescription())
                .withAccelerator(KeyEvent.VK_ESCAPE, 0)
                .withToolbarIcon(Icons.getStopIcon(), CommandStopMessages.getStopTitle());
        actions.add(logActionId, LogTexts.getLogText(), LogTexts.getLogDescription())
                .withToolbarIcon(Icons.getLogIcon(), LogTexts.getLogName());
        // Mark-all has a long menu label, a tooltip and a separate short label for the toolbar.
        actions.add(markAllAsKnownActionId, TransactionStrings.getMarkAllAsReadLabel(), TransactionStrings.getMarkAllReadTooltip())
                .withToolbarIcon(Icons.getTransactionMarkAsReadIcon(), TransactionStrings.getMarkAllReadShortLabel());
        // Space with no modifier triggers mark-as-known, which the constructor binds to the
        // instance's markReadAction.
        actions.add(markAsKnownActionId, TransactionStrings.getMarkAsReadLabel(), TransactionStrings.getMarkAsReadTooltip())
                .withAccelerator(KeyEvent.VK_SPACE, 0);
        actions.add(preferencesActionId, PreferencesTexts.getPreferencesTitle(), PreferencesTexts.getPreferencesDescription());
        actions.add(refreshActionId, TransactionStrings.getRefreshLabel(), TransactionStrings.getRefreshTooltip())
                .withToolbarIcon(Icons.getRefreshIcon(), TransactionStrings.getRefreshLabel());
        actions.add(revisionGraphActionId, LogTexts.getRevisionGraphName(), LogTexts.getRevisionGraphDescription())
                .withToolbarIcon(Icons.getRevisionGraphIcon(), LogTexts.getRevisionGraphTooltip());
        // This key gets a plain icon through withIcon rather than a toolbar icon, and the
        // constructor binds AnnotateAction2 to it.
        actions.add(saveFileAsActionId, LogTexts.getSaveFileAsName(), LogTexts.getSaveFileAsDescription())
                .withIcon(Icons.getCheckoutAsIcon());
        actions.add(setCommitMessageActionId, LogTexts.getSetCommitMessageName(), LogTexts.getSetCommitMessageDescription());
        // Keys.DEFAULT is passed as the modifier for M, as it is for N below.
        actions.add(showChangesActionId, LogTexts.getShowChangesName(), LogTexts.getShowChangesDescription())
                .withAccelerator(KeyEvent.VK_M, Keys.DEFAULT)
                .withToolbarIcon(Icons.getCompareIcon(), LogTexts.getShowChangesTooltip());
        actions.add(openActionId, LogTexts.getOpenName(), LogTexts.getOpenDescription());
        actions.add(viewSettingsActionId, TransactionViewTexts.getSettingsText(), TransactionViewTexts.getSettingsDescription());

        actions.add(ProjectActions.newProjectWindowAction, MenuLabels2.getNewProjectWindow(), MenuLabels2.getNewProjectWindowDescription())
                .withAccelerator(KeyEvent.VK_N, Keys.DEFAULT);
        actions.add(ProjectActions.newRepositoryBrowserAction, RepositoryBrowserTexts.getBrowseRepositoryTitle(), RepositoryBrowserTexts.getBrowseDescription());
        actions.add(repositoryProfilesActionId, RepositoryProfilesTexts.getTitle(), RepositoryProfilesTexts.getDescription());
        actions.add(changeMasterPasswordActionId, PasswordTexts.getChangeMasterPasswordTitle(), PasswordTexts.getChangeMasterPasswordInfo());
        actions.add(manageLogCachesActionId, LogCacheTexts.getManageCachesTitle(), LogCacheTexts.getManageCachesDescription());

        // The help texts are literal strings here; F1 with no modifier is set through
        // withKeyStroke, whose first argument is null.
        actions.add(helpContentActionId, "Help Topics", "Show the help pages to TalvaTra.")
                .withKeyStroke(null, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        actions.add(helpRegisterActionId, RegisterMessages.registerTitle(), RegisterMessages.enterDataText());
        actions.add(helpUnregisterActionId, AbortMessages.getAbortEvaluationLabel(), AbortMessages.getAbortEvaluationDescription());
        actions.add(helpCheckForUpdateActionId, VersionCheckTexts.getCheckTitle(), VersionCheckTexts.getCheckDescription());
        actions.add(helpAboutActionId, AboutStrings.getTitle(), AboutStrings.getDescription());

        // The template is built last, after every descriptor above has been added.
        menuBarTemplate = createTransactionsMenuTemplate();
    }

    /**
     * Exposes the static descriptor registry shared by all instances.
     */
    public static ActionRegistry2 getActionRegistry() {
        return actions;
    }

    /**
     * These four are kept as fields because the getters below return them.
     */
    private final DelayedRefreshAction refreshAction;
    private final ShowTransactionsAction showTransactionsAction;
    private final MarkReadToggleAction markReadAction;
    private final Action showChangesAction;

    public TransactionActions(final Alignment window,
                              final TransactionSource transactionSource,
                              final TransactionModel transactionModel,
                              final EditorFactory transactionEditor,
                              final ValueSource context,
                              final RefreshSource refreshSource,
                              Map additionalActions,
                              final TransactionManager transactionManager,
                              final CancellableProgress progressProvider,
                              final ProjectEventSource projectEvents,
                              final LogSettingsContext changeReportContext,
                              final TransactionContext transactionContext,
                              final ViewContext viewContext,
                              final ClientContext clientContext,
                              final TaskRunner session) {
        // The superclass receives the shared registries, the workspace's accelerator settings for
        // the transaction frame, the model and the window.
        super(actions, actionSetRegistry, transactionContext.getWorkspace().getTransactionFrameAccelerators(), transactionModel, window);

        refreshAction = new DelayedRefreshAction(transactionModel, refreshSource, transactionManager);
        // One filter and the context's event bus are shared by the mark-as-known toggle and the
        // mark-all action bound below.
        final TransactionFilter transactionFilter = new TransactionFilter(transactionContext.getEventBus());
        markReadAction = MarkReadToggleAction.create(transactionModel, transactionContext.getEventBus(), transactionFilter);
        // ShowTransactionsAction receives the stored bounds for the configure-URLs dialog and is
        // bound to the configure key.
        showTransactionsAction = new ShowTransactionsAction(transactionSource, viewContext, transactionContext.getTransactionPreferences(), transactionContext.getState().getWindowBounds().getTransactionsConfigureUrlsDialog(), context);
        // The compare action formats paths with the PathFormatter2 singleton; it is bound to
        // show-changes and returned by getRepositoryPanel and getFileMenuSource.
        showChangesAction = CompareAction3.create(transactionModel, PathFormatter2.INSTANCE,
                changeReportContext, changeReportContext.getCompareContext(), session, context);

        // This RefreshAction4 is bound to the view-settings key, not to refresh, which uses the
        // DelayedRefreshAction above.
        RefreshAction4 refreshActionInstance = new RefreshAction4(transactionSource, transactionContext.getTransactionPreferences(), context, new EditionComponents(transactionContext.getContext()));

        // Exit, preferences and about are left unbound on macOS, and the File, Edit and Help menus
        // also omit them there.
        if (!Platform.isMacOs()) {
            putAction(ProjectActions.exitAction, new ExitAction(transactionContext.getGlobalWindowContext().getManager()));
        }
        // Close, configure, view-settings, the three Repository menu actions, the update check and
        // the extra actions go through putModelAction with the model; the rest use putAction.
        putModelAction(CommonActions.closeAction, window.getCloseAction(), transactionModel);
        putAction(annotateActionId, CompareWithWorkingCopyAction.create(transactionModel, transactionModel, session, context));
        putModelAction(configureActionId, showTransactionsAction, transactionModel);
        putAction(copyMessageActionId, CopyMessagesAction.create(transactionModel, transactionModel));
        putAction(copyPathActionId, FilteredEntryAction.create(EntryColumn.labelColumn(), transactionModel, transactionModel));
        // Stop binds the progress provider's cancel handler directly instead of a new Action.
        putAction(editStopActionId, progressProvider.getCancelHandler());
        putAction(logActionId, ShowDiffAction2.create(true, transactionModel, transactionModel, session, context));
        putAction(markAllAsKnownActionId, MarkAllAsKnownAction.create(transactionModel, transactionContext.getEventBus(), transactionFilter));
        putAction(markAsKnownActionId, markReadAction);
        putAction(refreshActionId, refreshAction);
        putAction(revisionGraphActionId, MergeAction3.createFor(true, transactionModel, transactionModel, session, context));
        putAction(saveFileAsActionId, AnnotateAction2.create(transactionModel, transactionModel, session, context));
        // The set-commit-message key is bound to the Action that TransactionFrame.create returns.
        putAction(setCommitMessageActionId, TransactionFrame.create(transactionModel, transactionSource, transactionEditor, transactionContext.getConfig(), session, context));
        putAction(showChangesActionId, showChangesAction);
        putAction(openActionId, ShowDetailsAction.createFor(transactionModel, transactionModel, session, context));
        putModelAction(viewSettingsActionId, refreshActionInstance, transactionModel);

        // The new-window and repository-browser actions come from the StartupController that the
        // context supplies.
        final StartupController windowActions = transactionContext.getMenus();
        putAction(ProjectActions.newProjectWindowAction, windowActions.getNewProjectWindowAction());
        putAction(ProjectActions.newRepositoryBrowserAction, windowActions.getNewRepositoryBrowserAction());
        if (!Platform.isMacOs()) {
            putAction(preferencesActionId, new PreferencesAction(transactionContext, context));
        }
        putModelAction(changeMasterPasswordActionId, transactionContext.getRepositoryStore().createItemSource(context), transactionModel);

        putModelAction(manageLogCachesActionId, new LogCacheAction(transactionContext.getConfig(), clientContext, projectEvents, getStore(), null), transactionModel);

        putModelAction(repositoryProfilesActionId, new AnnotateTargetAction(transactionContext.createView(projectEvents, context), null), transactionModel);

        // mailConfig is passed to both registration actions and also supplies the licence info.
        final AbstractInfoFile mailConfig = transactionContext.getFileStatus();
        final PreferencesContext prefsContext = transactionContext;
        final RegistrationData infoResult = transactionContext.getRegistrationData();
        final LicenseInfo info = mailConfig.getInfo();

        if (!Platform.isMacOs()) {
            putAction(helpAboutActionId, new AboutAction(transactionContext.getSessionState(), context));
        }
        putModelAction(helpCheckForUpdateActionId, new UpdateCheckAction(transactionContext.getSchedule(), projectEvents, context), transactionModel);
        putAction(helpContentActionId, new HelpAction(context, prefsContext.getState()));
        putAction(helpRegisterActionId, new RegistrationAction(mailConfig, context, infoResult));
        // Only enterprise licences get an unregister action, although the Help menu lists that key
        // in all cases.
        if (info.isEnterprise()) {
            putAction(helpUnregisterActionId, new UnregisterAction(mailConfig, context, infoResult));
        }

        // The raw map must hold ActionKey keys and Action values, or the casts throw
        // ClassCastException; these are bound after all the built-in actions.
        final Iterator transactionsActionsIterator = additionalActions.keySet().iterator();
        while (transactionsActionsIterator.hasNext()) {
            final ActionKey actionKey = (ActionKey)transactionsActionsIterator.next();
            final Action action = (Action)additionalActions.get(actionKey);
            putModelAction(actionKey, action, transactionModel);
        }
    }

    @Override
    protected AcceleratorContext createComponent(KeyStrokeMap layoutFactory) {
        // Passes the static template, the registry and the registry's key stroke map, so every
        // instance's component works from the same shared ones.
        return new AcceleratorContext(layoutFactory, menuBarTemplate, actions, actions.getKeyStrokeMap());
    }

    /**
     * These getters return the same objects the constructor bound to refresh, configure,
     * mark-as-known and show-changes.
     */
    public DelayedRefreshAction getTransactionsPanel() {
        return refreshAction;
    }
    
    public ShowTransactionsAction getTransactionsView() {
        return showTransactionsAction;
    }
    
    public MarkReadToggleAction getTransactionsHeader() {
        return markReadAction;
    }
    
    public Action getRepositoryPanel() {
        return showChangesAction;
    }
    
    // The names the transactions window asks for these parts by; each leads to the one it names.
    public ShowTransactionsAction getFinishAction() {
        return getTransactionsView();
    }

    public DelayedRefreshAction getRefreshTimer() {
        return getTransactionsPanel();
    }

    public Action getFileMenuSource() {
        return getRepositoryPanel();
    }

    /**
     * A new toolbar component is built on each call.
     */
    public JComponent getToolbarPanel() {
        return createRepositoryPanel();
    }

    /**
     * Thin wrappers over the inherited register and unregister.
     */
    public void createTransactionMenu() {
        register();
    }

    public void dismiss() {
        unregister();
    }

    public JMenuBar getMenuBar(final Alignment parent) {
        // Builds a fresh menu bar from the shared template, using this instance's actions and the
        // parent's options.
        return menuBarTemplate.createMenuBar(getActions(), parent.getOptions());
    }

    public JComponent createRepositoryPanel() {
        // Buttons are listed by key and become components only in renderItems, which resolves them
        // against this instance's actions.
        final ToolBarStructure panel = new ToolBarStructure();
        panel.addButton(editStopActionId);
        panel.addButton(refreshActionId);
        panel.addSeparator(false);
        panel.addButton(markAllAsKnownActionId);
        panel.addSeparator(false);
        panel.addButton(showChangesActionId);
        panel.addButton(annotateActionId);
        panel.addButton(logActionId);
        panel.addButton(revisionGraphActionId);

        final ToolBar toolBar = ToolBar.createRow("Repository", true);
        panel.renderItems(toolBar, getActions());

        return toolBar.getComponent();
    }

    public JPopupMenu createTransactionPopupMenu() {
        // The popup is built as a one-off menu labelled Transaction, and only its popup part is
        // returned.
        final MenuBuilder transactionGroup = new MenuBuilder("Transaction");
        transactionGroup.addButton(markAsKnownActionId);
        transactionGroup.addSeparator();
        transactionGroup.addButton(showChangesActionId);
        transactionGroup.addButton(logActionId);
        transactionGroup.addButton(revisionGraphActionId);
        transactionGroup.addButton(annotateActionId);
        transactionGroup.addSeparator();
        transactionGroup.addButton(setCommitMessageActionId);
        transactionGroup.addSeparator();
        transactionGroup.addButton(copyMessageActionId);
        transactionGroup.addButton(copyPathActionId);
        // createMenu may return null, and then this method returns null instead of a popup, so
        // callers must check.
        JMenu menu = transactionGroup.createMenu(getActions(), null);
        return menu != null ? menu.getPopupMenu() : null;
    }
   
    private static MenuTraversal createTransactionsMenuTemplate() {
        // Eight menus are added in this order, with the one from createCacheMenu labelled
        // Repository; a separator follows the last one.
        MenuTraversal template = new MenuTraversal("Transactions");
        template.add(createFileMenu());
        template.add(createEditMenu());
        template.add(createViewMenu());
        template.add(createCommitMenu());
        template.add(createChangesMenu());
        template.add(createCacheMenu());
        template.add(createWindowMenu());
        template.add(createHelpMenu());
        template.addSeparator();
        return template;
    }

    private static MenuBuilder createFileMenu() {
        // The File menu takes the singular transaction name as its label.
        final MenuBuilder fileGroup = new MenuBuilder(TransactionTexts.getSingularName());
        fileGroup.addButton(refreshActionId);
        fileGroup.addSeparator();
        fileGroup.addButton(CommonActions.closeAction);
        if (!Platform.isMacOs())  {
            fileGroup.addButton(ProjectActions.exitAction);
        }
        return fileGroup;
    }

    private static MenuBuilder createEditMenu() {
        final MenuBuilder editGroup = new MenuBuilder(MenuLabels2.getEdit());
        editGroup.addButton(editStopActionId);
        editGroup.addSeparator();
        editGroup.addButton(openActionId);
        editGroup.addSeparator();
        editGroup.addButton(copyMessageActionId);
        editGroup.addButton(copyPathActionId);
        editGroup.addSeparator();
        // initMenu adds its items after the copy entries and before configure.
        initMenu(editGroup);
        editGroup.addButton(configureActionId);
        // Preferences is omitted on macOS, matching the constructor, which binds PreferencesAction
        // only on other platforms.
        if (!Platform.isMacOs()) {
            editGroup.addButton(preferencesActionId);
        }
        return editGroup;
    }

    private static MenuBuilder createViewMenu() {
        final MenuBuilder viewGroup = new MenuBuilder(MenuLabels2.getView());
        viewGroup.addButton(markAsKnownActionId);
        viewGroup.addButton(markAllAsKnownActionId);
        viewGroup.addSeparator();
        // TransactionLayouts adds the layout entries here, and its addLayoutOptions was called on
        // the registry in the static block.
        TransactionLayouts.addLayoutsTo(viewGroup);
        viewGroup.addSeparator();
        viewGroup.addButton(viewSettingsActionId);
        return viewGroup;
    }

    private static MenuBuilder createCommitMenu() {
        final MenuBuilder commitGroup = new MenuBuilder(MenuLabels2.getCommit());
        commitGroup.addButton(setCommitMessageActionId);
        return commitGroup;
    }

    private static MenuBuilder createChangesMenu() {
        final MenuBuilder changesGroup = new MenuBuilder(MenuLabels2.getChangeSet());
        changesGroup.addButton(showChangesActionId);
        changesGroup.addSeparator();
        changesGroup.addButton(logActionId);
        changesGroup.addButton(revisionGraphActionId);
        changesGroup.addButton(annotateActionId);
        changesGroup.addButton(saveFileAsActionId);
        return changesGroup;
    }

    private static MenuBuilder createCacheMenu() {
        final MenuBuilder remoteGroup = new MenuBuilder(MenuLabels2.getRepository());
        remoteGroup.addButton(repositoryProfilesActionId);
        remoteGroup.addButton(changeMasterPasswordActionId);
        remoteGroup.addSeparator();
        remoteGroup.addButton(manageLogCachesActionId);
        return remoteGroup;
    }

    private static MenuBuilder createWindowMenu() {
        final MenuBuilder windowGroup = new MenuBuilder(MenuLabels2.getWindow());
        windowGroup.addButton(ProjectActions.newProjectWindowAction);
        windowGroup.addButton(ProjectActions.newRepositoryBrowserAction);
        windowGroup.addSeparator();
        // A named "window" section follows the separator after the two new-window entries.
        windowGroup.addSection("window");
        return windowGroup;
    }

    private static MenuBuilder createHelpMenu() {
        final MenuBuilder helpGroup = new MenuBuilder(MenuLabels2.getHelp());
        helpGroup.addButton(helpContentActionId);
        helpGroup.addSeparator();
        helpGroup.addButton(helpRegisterActionId);
        // This entry is listed unconditionally, while its action is bound only for enterprise
        // licences.
        helpGroup.addButton(helpUnregisterActionId);
        helpGroup.addSeparator();
        helpGroup.addButton(helpCheckForUpdateActionId);
        // About follows the same macOS rule as exit and preferences.
        if (!Platform.isMacOs()) {
            helpGroup.addButton(helpAboutActionId);
        }
        return helpGroup;
    }
}
