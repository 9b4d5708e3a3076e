/*
 * Menu action that opens the branch merge dialog for a versioned target and starts the merge.
 * mergeNode resolves the repository layout, then loads the target into one dialog that is created
 * once and reused. If the user confirms, it saves the dialog's settings, builds a MergeResult and
 * a WcTargetContext, and hands both to startMerge. startMerge runs the merge as a command job, or
 * first as a dry merge when the Preview button closed the dialog or the result carries a preview.
 */
package talvatra;

public final class MergeAction4
        extends ConditionalAction {
    private final WindowCache logCache;
    private final MergeOptionsProvider settings;
    private final RevisionGraphUpdater changeList;
    private final TreeLogPresenterFactory conflictHandler;
    private final StateListener repositoryAccess;
    private final WindowContext messageBus;
    private final TaskQueue revisionResolver;
    private final RecursionSettingsSource pathResolver;
    private final ViewContext viewContext;
    private final RevisionChooserContext workspace;
    private final AuthProvider statusProvider;
    private BranchMergePanel mergePanel;

    /**
     * Worked cases: Merge pressed with no preview in the result runs CommandJob directly. Preview
     * pressed runs DryMergeOperation with isPreview true. Merge pressed while the result has a
     * preview runs it with isPreview false.
     */
    public static void startMerge(MergeContext context, boolean hasUnmergedRevisions, boolean isPreview, Context ctx, WcTargetContext repositoryInfo) {
        if (!hasUnmergedRevisions) {
            CommandJob.run(ctx, context, Messages.get("Merge", true));
        } else {
            DryMergeOperation operation = new DryMergeOperation(ctx.getStatusEntryFactory(), ctx.getClientProvider(), ctx.getValueSource(), context, isPreview, repositoryInfo);
            ctx.getCommandExecutor().execute(operation);
        }
    }

    public MergeAction4(ActionContext actionContext, WindowContext messageBus, RecursionSettingsSource pathResolver, ViewContext viewContext, RevisionChooserContext workspace, WindowCache logCache,
                        AuthProvider statusProvider, TaskQueue revisionResolver, MergeOptionsProvider settings, RevisionGraphUpdater changeList, Context ctx,
                        TreeLogPresenterFactory conflictHandler, StateListener repositoryAccess) {
        super(actionContext, ctx);
        this.messageBus = messageBus;
        this.pathResolver = pathResolver;
        this.viewContext = viewContext;
        this.workspace = workspace;
        this.statusProvider = statusProvider;
        this.revisionResolver = revisionResolver;
        this.logCache = logCache;
        this.settings = settings;
        this.changeList = changeList;
        this.conflictHandler = conflictHandler;
        this.repositoryAccess = repositoryAccess;

        // Registers this action with the context it was built from.
        actionContext.register(this);
    }

    @Override
    protected boolean accepts(ItemList itemList, TargetSet targetSet) {
        // Enabled for any versioned target, or for a single versioned item from a repository.
        boolean hasVersionedTarget = targetSet.hasTargets(true);
        boolean hasVersionedConflictedTarget = itemList.hasSingleRepo() && itemList.isAllVersioned();
        return (hasVersionedTarget) || (hasVersionedConflictedTarget);
    }

    @Override
    protected void run(ActionContext actionContext, ItemList itemList) {
        // The entry is passed on as a VersionedNode, so it must not be null.
        ConflictEntry conflicts = itemList.getEntry();
        Preconditions.requireNonNull(conflicts);
        mergeNode(conflicts);
    }

    @Override
    protected void run(ActionContext actionContext, TargetSet targetSet) {
        VersionedNode node = targetSet.getNode();
        mergeNode(node);
    }

    private void mergeNode(VersionedNode node) {
        try {
            // If the layout cannot be resolved, the merge is abandoned before the dialog opens.
            LayoutResolver.resolveLayout(this.workspace.getRepositoryHolder().getLayoutStore(), node, false, this.context.getValueSource());
        } catch (LayoutException ex) {
            return;
        }

        ValueSource valueSource = this.context.getValueSource();
        // Created only on first use. Reusing the panel lets ToggleAction2.reset compare
        // working-copy roots with the previous run.
        if (this.mergePanel == null)
            this.mergePanel = new BranchMergePanel(this.context, this.pathResolver, this.settings, this.workspace, valueSource, this.statusProvider, this.conflictHandler, this.repositoryAccess,
                    new LocationChooserFactory(this.viewContext, this.workspace.createFactory(), valueSource));
        RepositoryLocation url = node.getUrlInfo();
        this.mergePanel.loadSources(RevisionLocation.ofNullable(url, node.getRevision()), node.toSvnEntry(), this.context.getClientProvider());
        // On cancel nothing is saved or started.
        if (!Dialogs.confirm(this.mergePanel, valueSource)) {
            return;
        }
        // Settings are saved before createResult reads the dialog.
        this.mergePanel.applyChanges();
        MergeResult result = this.mergePanel.createResult(node, valueSource);
        WcTargetContext repositoryInfo = new WcTargetContext(this.context,
                node.getRoot().getLocation(), node.getLocation(),
                this.revisionResolver,
                this.messageBus,
                this.context.getJobQueue(),
                this.context.getRepositoryInfo(),
                this.logCache,
                this.context.getPreferences(),
                this.changeList,
                new LayoutAwareLabelProvider(this.context),
                this.context,
                this.settings.getSourceSelection());
        // isSelected is true only when the Preview button closed the dialog.
        startMerge(result, (this.mergePanel.isSelected()) || (result.getPreview() != null), this.mergePanel.isSelected(), this.context, repositoryInfo);
    }
}
