/*
 * Creates the action objects of one project window from the window's and project's collaborators
 * and registers each one in a shared ActionRegistry under an ActionKey constant, passing the main
 * menu builder along on every registration. Actions that must work in several views are combined
 * by CompositeAction from per-view handlers and matching selection sources. Every registration
 * goes through bind, which rejects a null key and replaces a null action with a ProLabelledAction
 * placeholder. bindConverted and wrapAction first route an action through the tree model but still
 * let a null reach bind. After the fixed keys, the transaction view's extra actions are
 * registered, and then each plugin IActionProvider, through an ActionRegistrar over the same
 * registry.
 */
package talvatra;

import com.miratra.openapi.talvatra.action.IActionProvider;
import org.jetbrains.annotations.NotNull;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Builds every menu and toolbar action for one project window and registers each under its key.
 * All binding happens in the constructor, and later lookups go through the shared registry. Keys
 * are bound in roughly menu order. Platform and license checks leave some keys unbound.
 */
final class ActionSetup {
  /**
   * The shared registry. bind writes every entry into it and getAction reads from it, so lookups
   * see whatever the constructor and the plugin providers registered.
   */
  private final ActionRegistry actionRegistry;
  /**
   * Used only for the projectCheckout binding. Unlike the import action, it has no getter.
   */
  private final CheckTaskPanel projectCheckoutAction;
  /**
   * Final and assigned once, so getProjectImportAction always returns the same instance that is
   * registered under projectImport.
   */
  private final WizardStepAction projectImportAction;
  /**
   * Passed with every registration in bind, and also to SwitchAction and to the plugin registrar.
   */
  private final MainMenuBuilder mainMenuBuilder;

  /**
   * All binding happens inside this constructor. Only window is checked for null up front.
   * project, for example, is dereferenced at once. collator is used only by the commit action, and
   * action is used only, guarded and wrapped, for projectOpen.
   */
  public ActionSetup(
    ProjectWindow window,
    CancellableProgress cancellableProgress,
    RefreshNotifier notifier,
    DockingController dockingController,
    RefreshThread refreshThread,
    ProjectTreeModel treeModel,
    Action2 action,
    ActionRegistry actionRegistry,
    Project2 project,
    OutputToolPanel outputToolPanel,
    ChangesToolPanel changesToolPanel,
    FileTreePanel fileTreePanel,
    ValueSource valueSource,
    MainMenuBuilder mainMenuBuilder,
    ProjectActions2 projectActions,
    RevisionChooserContext revisionChooserFactory,
    Comparator collator
  ) {
    // The window supplies the task queue, cache, context and workspace that nearly every action
    // below captures, so it must be non-null before anything is built.
    Checks.notNull(window);

    // Both fields are assigned before the first bind call because bind reads them.
    this.actionRegistry = actionRegistry;
    this.mainMenuBuilder = mainMenuBuilder;

    // The license object is used for licenseInfo and is also handed to the register and unregister
    // actions.
    ProfessionalLicense licenseBase = project.getApplication();
    // licenseInfo decides whether the unregister key is bound. It is also given to the debug-log
    // action, and its isValid result is passed to the commit action.
    LicenseInfo licenseInfo = licenseBase.getLicenseInfo();
    // Derived once from the license and shared by the project defaults, project settings and
    // transaction settings actions, so all three see the same edition.
    final EditionComponents editionComponents = new EditionComponents(licenseInfo);

    // Built from the window context, that context's runnable manager and the caller's valueSource.
    // It is shared by the copy, merge, switch, diff, compare and externals actions and also
    // supplies profileEditorContext.
    final ViewContext viewContext = project.create(window.getContext(), window.getContext().getRunnableManager(), valueSource);
    // Built from the window's task queue and cache. In this constructor it is used only by the
    // local diff task.
    ServiceContext serviceContext = project.createLoader(window.getTaskQueue(), window.getCache());
    // The view context's client, used only by the repository profiles action.
    final ProfileEditorContext profileEditorContext = viewContext.getClient();
    // Shared by the log composite, reveal in Finder, smart move, the compare actions and
    // repository setup.
    ProjectContext projectContext = project.getPropertyModel();
    // Supplies the window bounds, the date-time formatter, the lock refresh settings and the help
    // action's settings.
    final Preferences settings = project.getState();

    // Used by repository setup and handed to the plugin registrar.
    final RepositoryProfiles repositoryProfiles = project.getProfileList();
    final WindowContext windowContext = project.getWindowContext();
    // The window's task queue. Several actions below receive it in more than one argument
    // position.
    final TaskQueue taskQueue = window.getTaskQueue();
    // Shared by the conflict solver composite, property editing and the three compare-with
    // handlers.
    final TaskQueue.CompareSettingsContext compareContext = taskQueue.getCompareContext();
    // Used by the revision graph updater and by the output panel's apply-changes handler.
    LogActionContext logActionContext = LogActionContext.create(window.getContext(), windowContext, window.getLogSource(), window.getContext(), refreshThread, taskQueue, revisionChooserFactory, project.getToolbarSource());
    // One updater instance is handed to all three merge actions below.
    final RevisionGraphUpdater revisionGraphUpdater = new RevisionGraphUpdater(logActionContext, window.getWorkspace());

    AuthProvider authProvider = project.getAuthProvider();
    BrowserContext browserContext = new BrowserContext(window.getContext(), window.getRepositoryTree(), authProvider, settings.getWindowBounds(), taskQueue, projectContext);

    // The project view feeds checkout, import, module creation, working-copy actions, the diff
    // task, the log action and the view toggles.
    final ProjectView projectView = window.getProjectView();
    // Used by the filter, the select actions, the view toggles and the two activate-component
    // actions.
    BrowserViews patchTableModel = projectView.getTableModel();

    Context context = window.getContext();
    // Checkout and import are kept in fields because the same instances are bound here, handed to
    // repository setup (import) and returned by getProjectImportAction.
    this.projectCheckoutAction = new CheckTaskPanel(treeModel, taskQueue, viewContext, context, projectView);
    this.projectImportAction = new WizardStepAction(treeModel, viewContext, context, projectView);

    // Supplies the presenter, view, transaction support, changes view and extra actions that the
    // transaction-view handlers below need.
    final TransactionManager2 transactionManager2 = window.getTransactionManager();
    // Derived from context. Most transaction-view and output-panel handlers take this source
    // rather than context itself.
    final ValueSource contextSource = context.getContext();
    // The window's workspace, typed as a TaskQueue. It is used by the update check, smart move,
    // log caches and the revision graph updater.
    TaskQueue workspace = window.getWorkspace();
    // The tree handler of the show-changes composite, which is the first handler in
    // fileTableEditAction.
    ResourceCompareHandler showChangesAction = new ResourceCompareHandler(treeModel, window, taskQueue, refreshThread, context);
    Action2 changesView = transactionManager2.getChangesView();
    // Used by the merge-two-sources, reintegrate and patch-apply actions.
    WindowCache cache = window.getCache();

    // Each composite takes its handlers first (file-tree action, then transaction-view and/or
    // output-panel handlers), followed by one selection source per handler in the same order. Here
    // that is three handlers matched by tree model, presenter and output selection. Every call in
    // this constructor keeps that pairing.
    final Action2 fileTableEditAction = CompositeAction.create(
      showChangesAction,
      changesView,
      ShowLogAction.create(outputToolPanel.getController(), contextSource, SizedFrame.createFactory(windowContext.getManager()), projectContext),
      treeModel,
      transactionManager2.getPresenter(),
      outputToolPanel.getController()
    );
    // Revision graph composite: a tree handler, a transaction-view merge handler and an
    // output-panel apply handler, followed by the same three selection sources in the same order.
    final Action2 directoryTableEditAction = CompositeAction.create(
      RevisionGraphHandler.create(treeModel, window, taskQueue, revisionChooserFactory, context, refreshThread, project.getToolbarSource()),
      MergeAction3.createFor(true, transactionManager2.getPresenter(), transactionManager2.getPresenter(), transactionManager2.getTransactionSupport(), contextSource),
      ApplyChangesAction.create(outputToolPanel.getController(), logActionContext, contextSource),
      treeModel,
      transactionManager2.getPresenter(),
      outputToolPanel.getController()
    );
    // Two handlers, two sources. This action is only offered for the file tree and the transaction
    // view, not the output panel.
    final Action2 nodeTreeEditAction = CompositeAction.create(
      new AnnotateAction(treeModel, window, refreshThread, taskQueue, revisionChooserFactory, context, project.getToolbarSource()),
      AnnotateAction2.create(transactionManager2.getPresenter(), transactionManager2.getPresenter(), transactionManager2.getTransactionSupport(), context),
      treeModel,
      transactionManager2.getPresenter()
    );
    // Revision info composite. It has a tree handler and a transaction-view diff handler, with two
    // matching sources.
    final Action2 nodeTableEditAction = CompositeAction.create(
      RevisionInfoAction.create(treeModel, window, taskQueue, revisionChooserFactory, context, refreshThread, project.getToolbarSource()),
      ShowDiffAction2.create(true, transactionManager2.getPresenter(), transactionManager2.getPresenter(), transactionManager2.getTransactionSupport(), contextSource),
      treeModel,
      transactionManager2.getPresenter()
    );
    // Open composite. It has a tree handler and a transaction-view details handler. The output
    // panel takes no part.
    final Action2 nodeTableOpenAction = CompositeAction.create(
      new OpenAction(treeModel, window, taskQueue, refreshThread, context, project.getToolbarSource()),
      ShowDetailsAction.createFor(transactionManager2.getPresenter(), transactionManager2.getPresenter(), transactionManager2.getTransactionSupport(), contextSource),
      treeModel,
      transactionManager2.getPresenter()
    );
    // The four copy composites differ only in format: name, path, relative path and URL. Each
    // format is applied consistently across the tree, transaction and output views.
    final Action2 outputTableCopyAction = CompositeAction.create(
      CopyNameAction.create(treeModel, context),
      FilteredEntryAction.create(EntryColumn.nameColumn(), transactionManager2.getPresenter(), transactionManager2.getPresenter()),
      ItemAction.create(EventRules.createTextRule(), outputToolPanel.getController()),
      treeModel,
      transactionManager2.getPresenter(),
      outputToolPanel.getController()
    );
    // For the path format, the transaction view uses the path column and the output panel uses the
    // revision rule.
    final Action2 copyPathAction = CompositeAction.create(
      CopyPathAction.create(treeModel, context),
      FilteredEntryAction.create(EntryColumn.pathColumn(), transactionManager2.getPresenter(), transactionManager2.getPresenter()),
      ItemAction.create(EventRules.createRevisionRule(), outputToolPanel.getController()),
      treeModel,
      transactionManager2.getPresenter(),
      outputToolPanel.getController()
    );
    // For the relative path format, the transaction view uses the label column and the output
    // panel uses the state rule.
    final Action2 copyRelativePathAction = CompositeAction.create(
      CopyRelativePathAction.create(treeModel, context),
      FilteredEntryAction.create(EntryColumn.labelColumn(), transactionManager2.getPresenter(), transactionManager2.getPresenter()),
      ItemAction.create(EventRules.createStateRule(), outputToolPanel.getController()),
      treeModel,
      transactionManager2.getPresenter(),
      outputToolPanel.getController()
    );
    // For the URL format, the transaction view uses the URL column and the output panel uses the
    // origin rule.
    final Action2 copyUrlAction = CompositeAction.create(
      CopyUrlAction.create(treeModel, context),
      FilteredEntryAction.create(EntryColumn.urlColumn(), transactionManager2.getPresenter(), transactionManager2.getPresenter()),
      ItemAction.create(EventRules.createOriginRule(), outputToolPanel.getController()),
      treeModel,
      transactionManager2.getPresenter(),
      outputToolPanel.getController()
    );
    // No tree-model handler here. Selecting in the file table is driven from the transaction view
    // or the output panel.
    final Action2 revisionTableEditAction = CompositeAction.create(
      SelectInFileTableAction.create(transactionManager2.getPresenter(), window, treeModel, window.getContext()),
      ResolveAction3.create(outputToolPanel.getController(), window.getContext(), window),
      transactionManager2.getPresenter(),
      outputToolPanel.getController()
    );
    // Conflict solver composite for the file tree and the output panel only. Both handlers get
    // compareContext and their own SizedFrame factory built from the window manager.
    final Action2 cacheImportAction = CompositeAction.create(
      new FileConflictSolverAction(treeModel, compareContext, context, SizedFrame.createFactory(windowContext.getManager())),
      ShowConflictsAction.create(outputToolPanel.getController(), context, compareContext, SizedFrame.createFactory(windowContext.getManager()), contextSource),
      treeModel,
      outputToolPanel.getController()
    );

    // bind substitutes a ProLabelledAction for a null action, so every key bound below ends up
    // with a registry entry.
    bind(MenuActions.changesetDelete, ChangeSetAssignAction.create(treeModel, context));
    // taskQueue fills two separate parameters of the move action.
    bind(MenuActions.changesetMoveToOther, ChangeSetMoveAction.create(treeModel, taskQueue, taskQueue, context, revisionChooserFactory));
    bind(MenuActions.changesetMoveDown, RevisionStepAction.createForward(treeModel, context));
    bind(MenuActions.changesetMoveUp, RevisionStepAction.createBackward(treeModel, context));
    bind(MenuActions.changesetProperties, ChangeSetCommandAction.create(treeModel, taskQueue, taskQueue, revisionChooserFactory, context));
    // Bound directly, without going through the tree model.
    bind(MenuActions.outputPanelAction, outputToolPanel.getRootNode());
    // Constructed with new, so the action is never null and is wrapped directly rather than
    // through wrapAction.
    bind(MenuActions.editCustomize, treeModel.wrap(new ConfigureDialogAction(project, valueSource)));
    bind(MenuActions.editCopyName, outputTableCopyAction);
    bind(MenuActions.editCopyPath, copyPathAction);
    bind(MenuActions.editCopyRelativePath, copyRelativePathAction);
    bind(MenuActions.editCopyUrl, copyUrlAction);
    // No tree or output handler: only the transaction presenter, given twice, serves copy message.
    bind(MenuActions.editCopyMessage, CopyMessagesAction.create(transactionManager2.getPresenter(), transactionManager2.getPresenter()));
    // bindConverted routes the action through the tree model's converter before registering it.
    bindConverted(MenuActions.editFilter, new EnabledGuardAction(new NameFilterAction(patchTableModel, contextSource)), treeModel);
    // Bound to the open composite built above.
    bind(MenuActions.open, nodeTableOpenAction);
    // On macOS, Preferences, About and Exit are not bound here and those keys stay empty. Reveal
    // in Finder is bound only there.
    if (!Platform.isMacOs()) {
      // Bound only off macOS, per the platform check.
      bind(MenuActions.editPreferences, new PreferencesAction(project, window.getContext()));
    }
    if (Platform.isMacOs()) {
      // Bound only on macOS, so this key has no entry on other platforms.
      bind(MenuActions.editRevealInFinder, RevealInFinderAction.create(treeModel, projectContext, context));
    }
    bind(MenuActions.editSelectCommittable, SelectCommittableFilesAction.create(treeModel, context, patchTableModel, projectView));
    bind(MenuActions.editSelectDirectory, SelectDirectoryAction.create(treeModel, patchTableModel, context));
    bind(MenuActions.editSelectInFileTable, revisionTableEditAction);
    // The cancel handler of the shared progress object. Stop therefore cancels whatever that
    // progress tracks.
    bind(MenuActions.editStop, cancellableProgress.getCancelHandler());

    // Passed to both the register action and the unregister action.
    RegistrationData holder = project.getRegistrationData();

    if (!Platform.isMacOs()) {
      // Converted through the tree model only when not on macOS.
      bindConverted(MenuActions.helpAbout, new AboutAction(project.getSessionState(), window.getContext()), treeModel);
    }
    bindConverted(MenuActions.helpCheckForUpdate, new UpdateCheckAction(project.getSchedule(), workspace, window.getContext()), treeModel);
    bind(MenuActions.helpContent, new HelpAction(contextSource, settings));
    // The debug-log action receives licenseInfo directly.
    bindConverted(MenuActions.helpDebugLogEnable, new DebugLogAction(contextSource, licenseInfo), treeModel);
    bind(MenuActions.helpDowngradeWc, new DowngradeAction(treeModel, window, context));
    bind(MenuActions.helpObfuscateLogCache, new ObfuscateLogCacheAction(treeModel, authProvider, context));
    // Register is bound for every license. Only unregister depends on the demo check.
    bindConverted(MenuActions.helpRegister, new RegisterAction(licenseBase, contextSource, holder), treeModel);
    // Unregister is bound only for a demo license. For other licenses the key has no entry.
    if (licenseInfo.isDemo()) {
      // Shares licenseBase and holder with the register action.
      bindConverted(MenuActions.helpUnregister, new UnregisterAction(licenseBase, contextSource, holder), treeModel);
    }
    bind(MenuActions.locksChangeNeedsLock, new NeedsLockAction(treeModel, context));
    bind(MenuActions.locksInfo, new LockInfoAction(treeModel, settings.getFormatter().getDateTimeFormat(), context, project.getToolbarSource()));
    bind(MenuActions.locksLock, new LockAction(treeModel, context, project.getToolbarSource()));
    bind(MenuActions.locksRefresh, new RefreshLocksAction(treeModel, settings.getActionSettings().getRefreshSettings(), context));
    bind(MenuActions.locksUnlock, new UnlockFilesAction(treeModel, context));
    bind(MenuActions.modifyAdd, new AddFilesHandler(taskQueue, treeModel, context));
    // isValid() is evaluated once here and passed by value, so the commit action keeps that
    // snapshot even if the license changes later.
    bind(MenuActions.modifyCommit, new CommitFilesAction(treeModel, window, taskQueue, revisionChooserFactory, refreshThread, windowContext, project.getPreferences().getCommitWorkflowFactories(), licenseInfo.isValid(), collator, context));
    bind(MenuActions.modifyCleanup, new CleanupAction(treeModel, context));
    // If tryCreate yields null, bind registers the ProLabelledAction placeholder under
    // modifyCreateDirectory.
    bind(MenuActions.modifyCreateDirectory, CreateDirectoryAction.tryCreate(treeModel, context));
    bind(MenuActions.modifyCopy, new CopyActions(treeModel, context));
    bind(MenuActions.modifyCopyWcUrl, new CopyWcToUrlAction(treeModel, viewContext, context));
    bind(MenuActions.modifyCopyUrlWc, new CopyUrlToWcAction(treeModel, viewContext, revisionChooserFactory, context));
    bind(MenuActions.modifyCopyUrlUrl, new CopyUrlToUrlAction(treeModel, viewContext, revisionChooserFactory, context));
    bind(MenuActions.modifyDelete, new PhysicalDeleteAction(treeModel, context));
    bind(MenuActions.modifyIgnore, IgnoreAction.create(treeModel, project, context));
    // Reads the window context and auth provider from project again instead of using the locals.
    // taskQueue fills three parameters.
    bind(MenuActions.modifyMerge, new MergeAction4(treeModel, project.getWindowContext(), taskQueue, viewContext, revisionChooserFactory, window.getCache(), project.getAuthProvider(), taskQueue, taskQueue, revisionGraphUpdater, context, projectView, refreshThread));
    bind(MenuActions.modifyMergeTwoSources, new MergeTwoSourcesAction(treeModel, window, taskQueue, taskQueue, viewContext, revisionChooserFactory, cache, taskQueue, project, revisionGraphUpdater, context));
    bind(MenuActions.modifyMergeReintegrate, new MergeCommand(treeModel, windowContext, viewContext, revisionChooserFactory, cache, taskQueue, taskQueue, revisionGraphUpdater, context));
    bind(MenuActions.modifyMove, new MoveActions(treeModel, context));
    bind(MenuActions.modifyPatchApply, ApplyPatchAction.create(taskQueue, windowContext, cache, treeModel, context));
    bind(MenuActions.modifyRelocate, new RelocateAction(treeModel, taskQueue, window.getRepositoryTree(), context));
    bind(MenuActions.modifyRemove, new RemoveAction(treeModel, context));
    bind(MenuActions.modifyRename, new RenameAction2(treeModel, context));
    bind(MenuActions.modifyRepair, RepairAction.create(treeModel, context));
    bind(MenuActions.modifyResolve, new MarkResolvedAction(treeModel, taskQueue, context));
    bind(MenuActions.modifyRevert, new RevertHandler(treeModel, taskQueue, context));
    bind(MenuActions.modifyMarkReplaced, new MarkReplacedHandler(treeModel, context));
    // Gets its own SizedFrame factory from the window manager, along with workspace and
    // projectContext.
    bind(MenuActions.modifySmartMove, DetectMovesAction.create(treeModel, taskQueue, workspace, refreshThread, window, SizedFrame.createFactory(windowContext.getManager()), projectContext, context));
    // The only built-in action here that receives mainMenuBuilder.
    bind(MenuActions.modifySwitch, new SwitchAction(treeModel, taskQueue, viewContext, revisionChooserFactory, context, mainMenuBuilder));
    bind(MenuActions.modifyUpdate, new UpdateEventHandler(treeModel, taskQueue, revisionChooserFactory, project.getPreferences().getUpdateWorkflowFactories(), context));
    bind(MenuActions.modifyUpdateMore, new UpdateMoreAction(treeModel, taskQueue, context));
    bind(MenuActions.modifyUpdateExclude, new UpdateExcludeAction(treeModel, context));
    // Each changes-panel action goes through bindConverted. The next and previous factories take
    // contextSource, and the remaining four take no argument.
    bindConverted(MenuActions.windowChangesRefresh, changesToolPanel.createRefreshAction(), treeModel);
    bindConverted(MenuActions.windowChangesIgnoreWhitespaces, changesToolPanel.createNextChangeAction(), treeModel);
    bindConverted(MenuActions.windowChangesNext, changesToolPanel.createNextAction(contextSource), treeModel);
    bindConverted(MenuActions.windowChangesSettings, changesToolPanel.createFirstAction(contextSource), treeModel);
    bindConverted(MenuActions.windowChangesIgnoreCaseChanges, changesToolPanel.createPreviousChangeAction(), treeModel);
    bindConverted(MenuActions.windowChangesPrevious, changesToolPanel.createPreviousAction(contextSource), treeModel);
    bind(MenuActions.propertiesBugtraqEdit, new BugtraqPropertyAction(treeModel, context));
    bind(MenuActions.propertiesChangeMimeType, new MimeTypeHandler(treeModel, context));
    bind(MenuActions.propertiesEdit, new GetPropertiesAction(treeModel, compareContext, context));
    bind(MenuActions.propertiesEolStyle, new EolStyleAction(treeModel, window, context));
    bind(MenuActions.propertiesExecutableProperty, new ExecutablePropertyCommand(treeModel, context));
    bind(MenuActions.propertiesExternalsEdit, new ExternalsAction(treeModel, viewContext, revisionChooserFactory, window, valueSource, context));
    bind(MenuActions.propertiesIgnoreEdit, new FetchIgnorePropertyAction(treeModel, taskQueue, context));
    bind(MenuActions.propertiesKeywordSubstitution, new KeywordSubstitutionAction(treeModel, context));
    bind(MenuActions.propertiesMergeinfoEdit, new EditMergeInfoAction(treeModel, context));
    bind(MenuActions.propertiesSet, new SetPropertiesAction(treeModel, taskQueue, settings.getWindowBounds(), context));
    // The same instance is kept in a field.
    bind(MenuActions.projectCheckout, projectCheckoutAction);
    bind(MenuActions.projectClose, window.createCloseAction());
    // Module creation receives the window and the project view but no context.
    bind(MenuActions.projectCreateModule, new CreateModuleAction(treeModel, window, projectView));
    bind(MenuActions.projectImport, projectImportAction);
    // Shares editionComponents with the project settings action and the transaction filter
    // configuration.
    bind(MenuActions.projectDefaults, treeModel.wrap(new ProjectDefaultsAction(project.getPropertyModel(), valueSource, editionComponents)));
    bind(MenuActions.projectEditWorkingCopy, new EditWorkingCopyAction(treeModel, projectView, refreshThread));
    if (!Platform.isMacOs()) {
      // This key comes from ProjectActions rather than MenuActions. Like Preferences and About, it
      // is skipped on macOS.
      bind(ProjectActions.exitAction, new ExitAction(windowContext.getManager()));
    }
    bind(MenuActions.projectManager, treeModel.wrap(new OpenProjectTask(window, project.getPropertyModel(), project, valueSource)));
    // The caller-supplied action is wrapped in EnabledGuardAction and then in the tree model.
    bind(MenuActions.projectOpen, treeModel.wrap(new EnabledGuardAction(action)));
    bind(MenuActions.projectOpenWorkingCopy, new OpenWorkingCopyAction(projectActions, treeModel, contextSource));
    bind(MenuActions.projectRemoveWorkingCopy, new RemoveWorkingCopiesAction(treeModel, projectView, project.getPropertyModel(), refreshThread));
    // Shares editionComponents with the defaults action and is the only action here that gets the
    // refresh notifier.
    bind(MenuActions.projectSettings, new ProjectLoadTask2(treeModel, notifier, project.getPropertyModel(), editionComponents, refreshThread, projectView, context));
    // Annotate is served by the two-view composite.
    bind(MenuActions.queryAnnotate, nodeTreeEditAction);
    // Show changes is served by the three-view composite.
    bind(MenuActions.queryShowChanges, fileTableEditAction);
    bind(MenuActions.queryCompare2Files, CompareTwoFilesAction.create(treeModel, window, refreshThread, taskQueue, projectContext, context));
    bind(MenuActions.queryCompareTwoUrls, CompareUrlsAction.create(window, taskQueue, projectContext, context, viewContext, revisionChooserFactory));
    bind(MenuActions.queryCompareWithRevision, new CompareWithRevisionHandler(treeModel, window, refreshThread, compareContext, viewContext, revisionChooserFactory, projectContext, context));
    bind(MenuActions.queryCompareWithHead, PropertyCompareHandler.create(treeModel, window, refreshThread, compareContext, projectContext, context));
    bind(MenuActions.queryCompareWithPrevious, RevisionCompareHandler.create(treeModel, window, refreshThread, compareContext, projectContext, context));
    bind(MenuActions.queryDiffLocal, DiffTask.create(treeModel, taskQueue, serviceContext, viewContext, revisionChooserFactory, taskQueue, context, projectView));
    bind(MenuActions.queryDiffUrls, new CreatePatchAction(treeModel, taskQueue, viewContext, revisionChooserFactory, taskQueue, windowContext, projectView));
    bind(MenuActions.queryLog, new LogAction(treeModel, projectView, taskQueue, refreshThread, revisionChooserFactory, context, project.getToolbarSource()));
    // Revision graph is served by the three-view composite.
    bind(MenuActions.queryRevisionGraph, directoryTableEditAction);
    bind(MenuActions.queryRemoteStateClear, ClearRemoteStateAction.create(treeModel, context));
    bind(MenuActions.queryRemoteStateRefresh, RefreshRemoteStateAction.create(treeModel, taskQueue, context));
    // Revision info is served by the two-view composite.
    bind(MenuActions.queryRevisionInfo, nodeTableEditAction);
    // Comes from a separate OpenFileAction.create call from the one behind
    // newRepositoryBrowserAction below.
    bind(MenuActions.repositoryBrowse, OpenFileAction.create(project));
    // The action is created by the layout config and converted through the tree model.
    bindConverted(MenuActions.repositoryChangeMasterPassword, project.getLayoutConfig().createAction(contextSource), treeModel);
    bindConverted(MenuActions.repositoryManageLogCaches, new LogCacheAction(authProvider, window, workspace, valueSource, window), treeModel);
    bindConverted(MenuActions.repositoryProfiles, new AnnotateTargetAction(profileEditorContext, window.getContext()), treeModel);
    // Repository setup gets projectImportAction, repositoryProfiles and treeModel, tying it to the
    // same import instance that is bound under projectImport.
    bind(MenuActions.repositorySetup, new ConditionalActionHandler(settings, projectImportAction, repositoryProfiles, projectContext, contextSource, treeModel));
    bind(MenuActions.tagBrowser, TagBrowserAction.create(treeModel, revisionChooserFactory, project, context, project.getToolbarSource()));
    bind(MenuActions.tagAddBranch, AddBranchAction.create(treeModel, revisionChooserFactory, project, context, project.getToolbarSource()));
    bind(MenuActions.tagAddTag, AddTagAction.create(treeModel, revisionChooserFactory, project, context, project.getToolbarSource()));
    bind(MenuActions.tagLayoutConfigure, LayoutCopyOperation.create(treeModel, window.getRepositoryTree(), context));
    // Bound to the file-tree and output-panel composite.
    bind(MenuActions.toolsConflictSolver, cacheImportAction);
    bind(MenuActions.toolsExportBackup, ExportAction2.create(treeModel, taskQueue, context));
    bind(MenuActions.toolsUrlCanonicalization, new CanonicalizeUrlsHandler(treeModel, context));

    // Kept in locals because both are bound to their own keys and are also passed into the layout
    // popup action.
    final Action2 transactionConfigAction = wrapAction(new ShowTransactionsAction(transactionManager2.getView(), viewContext, project.getSettings3(), settings.getWindowBounds().getTransactionsConfigureUrlsDialog(), contextSource), treeModel);
    // Must be non-null for the layout popup below. wrapAction of a newly constructed action is
    // null only if treeModel.wrap itself returns null.
    final Action2 transactionFilterConfigAction = wrapAction(new RefreshAction4(transactionManager2.getView(), project.getTransactionPreferences(), contextSource, editionComponents), treeModel);
    // Bound under its own key and also handed to the layout popup.
    bind(MenuActions.windowTransactionConfigureWatchedUrls, transactionConfigAction);
    // Merge and rollback are built from the transaction presenter, given twice, plus the tree
    // model and contextSource.
    bind(MenuActions.windowTransactionMerge, ReplaceRevisionAction.create(transactionManager2.getPresenter(), transactionManager2.getPresenter(), treeModel, contextSource));
    bind(MenuActions.windowTransactionRollback, DiffAction.create(transactionManager2.getPresenter(), transactionManager2.getPresenter(), treeModel, contextSource));
    // The commit-message frame may be null. wrapAction then passes that null on, and bind installs
    // the placeholder.
    bind(MenuActions.windowTransactionSetCommitMessage, wrapAction(TransactionFrame.create(transactionManager2.getPresenter(), transactionManager2.getView(), project.getToolbarSource(), authProvider, transactionManager2.getTransactionSupport(), contextSource), treeModel));
    bind(MenuActions.windowTransactionViewAdditionalLocations, wrapAction(transactionManager2.getViewAdditionalLocationsAction(), treeModel));
    bind(MenuActions.windowTransactionViewBranchesTags, wrapAction(transactionManager2.getViewBranchesTagsAction(), treeModel));
    // wrapAction returns null only for a null input. The popup requires a non-null filter
    // configuration action, hence the explicit check.
    bind(MenuActions.windowTransactionLayoutPopup, new TransactionLayoutPopupAction(transactionManager2.getExtraActions(), Checks.notNull(transactionFilterConfigAction), transactionConfigAction));
    // Mark-all-as-known uses the project's event bus and the transaction manager's own workspace.
    bind(MenuActions.windowTransactionMarkAllAsKnown, wrapAction(MarkAllAsKnownAction.create(transactionManager2.getPresenter(), project.getEventBus(), transactionManager2.getWorkspace()), treeModel));
    bind(MenuActions.windowTransactionMarkAsKnown, wrapAction(transactionManager2.getMarkAsKnownAction(), treeModel));
    bind(MenuActions.windowTransactionRefresh, wrapAction(transactionManager2.getRefreshAction(), treeModel));
    // The same instance that is passed to the layout popup as its filter configuration.
    bind(MenuActions.windowTransactionViewSettings, transactionFilterConfigAction);

    // additional actions supplied by the transaction view
    Map transactionActionMap = window.getTransactionManager().getExtraActions();
    // Raw map: every key must be an ActionKey and every value an Action2, or the casts throw
    // ClassCastException. A null value is wrapped to null and then replaced by the placeholder in
    // bind.
    for (Object actionKey : transactionActionMap.keySet()) {
      // A key that matches one bound earlier leads to a second register call for that key.
      ActionKey key = (ActionKey) actionKey;
      // Each extra action is wrapped through the tree model before binding.
      bind(key, wrapAction((Action2) transactionActionMap.get(key), treeModel));
    }

    // The view toggles all share patchTableModel and projectView. The changeset and remote-changed
    // toggles also take context.
    bind(MenuActions.viewAssignedToChangeset, ChangeSetFilesToggleAction.create(treeModel, context, patchTableModel, projectView));
    bind(MenuActions.viewIgnored, new UnversionedFilesToggleAction(treeModel, patchTableModel, projectView));
    bind(MenuActions.viewRecursive, new SubdirectoriesToggleAction(treeModel, patchTableModel, projectView));
    bind(MenuActions.viewRefresh, new RefreshController(treeModel, refreshThread, taskQueue, context));
    bind(MenuActions.viewRemoteChanged, IgnoredFilesToggleAction.create(treeModel, context, patchTableModel, projectView));
    // The table-columns key gets the file tree panel, refreshThread and the project's platform
    // info.
    bind(MenuActions.viewTableColumns, new ReloadFilesAction(treeModel, fileTreePanel, refreshThread, project.getPlatformInfo(), context, projectView));
    bind(MenuActions.viewUnchanged, new UnchangedFilesToggleAction(treeModel, patchTableModel, projectView));
    bind(MenuActions.viewUnversioned, new RemoteChangedFilesToggleAction(treeModel, patchTableModel, projectView));

    // Supplies the new-window, new-browser and show-transactions actions bound below.
    StartupController menus = project.getMenus();
    // The controller builds a new anonymous action on each call. When performed, it starts a new
    // session on the controller's project.
    bind(ProjectActions.newProjectWindowAction, menus.getNewProjectWindowAction());
    // A fresh OpenFileAction for the controller's project.
    bind(ProjectActions.newRepositoryBrowserAction, menus.getNewRepositoryBrowserAction());

    // These perspective names and the view identifiers below are passed as plain strings to the
    // docking controller. Changing one here changes which perspective or view the action
    // addresses.
    bind(MenuActions.windowPerspectiveReset, treeModel.wrap(new ResetPerspectiveAction(dockingController)));
    // The main and review perspective actions differ only in the name string passed to the docking
    // controller.
    bind(MenuActions.windowPerspectiveSetMain, treeModel.wrap(new LayoutMenuItem2("main", dockingController)));
    bind(MenuActions.windowPerspectiveSetReview, treeModel.wrap(new LayoutMenuItem2("review", dockingController)));
    // If the controller returns null here, bind registers the placeholder under this key.
    bind(ProjectActions.showTransactionsAction, menus.getShowTransactionsAction());
    // Changes, output and transactions are activated by view name. Directories and files are
    // activated by the component taken from patchTableModel.
    bind(MenuActions.windowChangesActivate, new ActivateViewAction("preview", dockingController));
    // Passes the component object itself rather than a name string.
    bind(MenuActions.windowDirectoriesActivate, new ActivateComponentAction(patchTableModel.getDirectoriesComponent(), dockingController));
    bind(MenuActions.windowFilesActivate, new ActivateComponentAction(patchTableModel.getFilesComponent(), dockingController));
    bind(MenuActions.windowOutputActivate, new ActivateViewAction("output", dockingController));
    bind(MenuActions.windowTransactionActivate, new ActivateViewAction("transactions", dockingController));

    // actions contributed by plugins
    ActionRegistrar setup = new ActionRegistrar(actionRegistry, mainMenuBuilder, treeModel, repositoryProfiles, context, projectView);
    // A raw list read from preferences. Providers run in list order, after every built-in key has
    // been bound.
    List actionProviders = project.getPreferences().getProjectActionProviders();
    // Every element must implement IActionProvider or the cast throws. An empty list adds nothing.
    for (Object actionProvider : actionProviders) {
      ((IActionProvider) actionProvider).createActions(setup);
    }

  }

  /**
   * Returns the field set in the constructor, never a placeholder.
   */
  public Action2 getProjectImportAction() {
    return projectImportAction;
  }

  /**
   * May return the ProLabelledAction placeholder for keys bound with a null action.
   */
  public Action2 getAction(@NotNull ActionKey actionKey) {
    // Delegates to the registry. A key that was never bound, such as a macOS-skipped one, gets
    // whatever the registry returns for a missing entry.
    return actionRegistry.get(actionKey);
  }

  /**
   * The converter is applied only to a non-null action. A null falls through so bind can
   * substitute the placeholder.
   */
  private void bindConverted(ActionKey actionKey, Action2 action, ActionConverter converter) {
    // Example: for a null action, bind(key, null) is called without invoking convert, so the
    // placeholder is registered unconverted.
    bind(actionKey, action != null ? converter.convert(action) : null);
  }

  /**
   * The key must be non-null. A null action is replaced by a placeholder rather than skipped.
   */
  private void bind(ActionKey actionKey, Action2 Action2) {
    // The key is checked first, so a null key is rejected whether or not the action is null.
    Checks.notNull(actionKey);
    // The parameter shares its name with the type Action2. Reassigning it changes only this local
    // reference.
    if (Action2 == null) {
      // A fresh placeholder is created on each call, so two null bindings get two distinct
      // instances.
      Action2 = new ProLabelledAction();
    }
    // Every entry is registered together with the main menu builder held in the field.
    actionRegistry.register(actionKey, Action2, mainMenuBuilder);
  }

  /**
   * Wraps through the tree model while preserving null, so bind still sees null and installs the
   * placeholder.
   */
  private static Action2 wrapAction(Action2 action, ProjectTreeModel treeModel) {
    // Returning null here rather than calling wrap lets bind see the null and install the
    // placeholder.
    if (action == null) {
      return null;
    } else {
      // Non-null actions are wrapped through the tree model, like the treeModel.wrap calls made
      // inline in the constructor.
      return treeModel.wrap(action);
    }
  }
}
