/*
 * An action that runs a reintegrate (lump) merge into one selected working-copy node. accepts
 * decides when it is enabled, and both run overloads funnel into runMerge with a single node.
 * runMerge resolves the node's layout, shows a shared dialog preselected with the node's URL and,
 * if the user confirms, saves the options and builds the operation together with a
 * WcTargetContext. It then hands both to MergeAction4. The dialog is created on first use and then
 * kept in a field, so later runs reuse it along with its toggle state.
 */
package talvatra;

public final class MergeCommand extends ConditionalAction {

  private static final Logger2 MERGE_COMMAND_KEY = LoggerFactory2.getLogger("talvatra.command.merge");

  private final TaskQueue workingCopyCache;
  private final PatchUrlsSettingsProvider mergeOptionsStore;
  private final RevisionGraphUpdater conflictHandler;
  private final WindowContext repositoryAccess;

  private final ViewContext revisionChooser;
  private final RevisionChooserContext sourceSelector;
  private final WindowCache progressListener;

  private LumpMergeDialog dialog;

  public MergeCommand(ActionContext actionContext,
                      WindowContext repositoryAccess,
                      ViewContext revisionChooser,
                      RevisionChooserContext sourceSelector,
                      WindowCache progressListener,
                      TaskQueue workingCopyCache,
                      PatchUrlsSettingsProvider mergeOptionsStore,
                      RevisionGraphUpdater conflictHandler,
                      Context context) {
    super(actionContext, context);

    this.repositoryAccess = repositoryAccess;
    this.revisionChooser = revisionChooser;
    this.sourceSelector = sourceSelector;
    this.workingCopyCache = workingCopyCache;
    this.mergeOptionsStore = mergeOptionsStore;
    this.conflictHandler = conflictHandler;
    // Only the progress listener is checked for null; the other collaborators are stored exactly
    // as given.
    this.progressListener = Preconditions.checkNotNull(progressListener);

    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList selector, TargetSet selectedNodes) {
    // The action is enabled when the node set includes(true) holds, or when the item list holds a
    // single versioned item.
    boolean isTrunk = selectedNodes.includes(true);
    boolean isUnversionedFolder = selector.hasSingleItem() && selector.isVersioned();
    return isTrunk || isUnversionedFolder;
  }

  @Override
  protected void run(ActionContext actionContext, ItemList selector) {
    // The first conflict must exist, otherwise checkNotNull throws; it is passed on as the merge
    // target node.
    ConflictEntry conflictEntry = selector.getFirstConflict();
    Preconditions.checkNotNull(conflictEntry);

    runMerge(conflictEntry);
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet selectedNodes) {
    VersionedNode workingCopyEntry = selectedNodes.getSingleNode();

    runMerge(workingCopyEntry);
  }

  private void runMerge(VersionedNode workingCopyEntry) {
    ValueSource valueSource = context.getValueSource();
    try {
      // A layout failure ends the command quietly, with no dialog and no message.
      LayoutResolver.resolveLayout(context.getLayoutStore(), workingCopyEntry, false, valueSource);
    }
    catch (LayoutException e) {
      return;
    }

    // The dialog is built lazily and kept across runs, which also keeps the choices made in
    // earlier runs.
    if (dialog == null) {
      dialog = new LumpMergeDialog(
        context,
        mergeOptionsStore,
        new LocationChooserFactory(revisionChooser, sourceSelector.createFactory(), valueSource));
    }

    RepositoryLocation url = workingCopyEntry.getUrlInfo();
    dialog.selectSource(url, workingCopyEntry.toSvnEntry());

    // On cancel nothing is saved and no merge starts.
    if (!Dialogs.confirm(dialog, valueSource)) {
      return;
    }

    // Options are saved before the operation is built, so they persist even when createOperation
    // throws.
    dialog.saveOptions();

    try {
      ReintegrateMergeOperation mergeOperation = dialog.createOperation(workingCopyEntry);

      RootNode root = workingCopyEntry.getRoot();
      WcTargetContext repositoryContext = new WcTargetContext(
        context,
        root.getLocation(),
        workingCopyEntry.getLocation(),
        workingCopyCache,
        repositoryAccess,
        context.getJobQueue(),
        context.getRepositoryInfo(),
        progressListener,
        context.getPreferences(),
        conflictHandler,
        new LayoutAwareLabelProvider(context),
        context,
        null);


      // The dialog's toggle state is passed through as the second argument to startMerge.
      MergeAction4.startMerge(mergeOperation, dialog.isSelected(), true, context, repositoryContext);
    }
    catch (InvalidFormatException e) {
      // Reports an InvalidFormatException from createOperation through the error handler under
      // this command's logger.
      ErrorHandler.handleError(e, valueSource, MERGE_COMMAND_KEY);
    }
  }
}
