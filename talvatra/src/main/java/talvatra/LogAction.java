/*
 * Action that shows the log for one versioned node. It accepts a selection of items, targets or
 * changes, resolves the chosen node, shows a reused options dialog and, if the user confirms,
 * submits a log command job. The three run overloads all lead to runFor, which builds a
 * LogActionContext for each call and then calls the static submitLog. submitLog is public, so
 * other callers can drive the same confirm-and-submit path with their own dialog.
 */
package talvatra;

public final class LogAction extends FilteredAction {
    private final EditorFactory repositoryContext;
    private final RevisionChooserContext settings;
    private final ProjectView selectionProvider;
    private final LogSettingsContext logContext;
    private final StateListener wcContext;

    /**
     * Cached between runs together with the directory flag it was built for; see runFor.
     */
    private LogDialog dialog;
    private boolean dialogForDirectory;

    public LogAction(final ActionContext actionContext, final ProjectView view, final LogSettingsContext logSettingsContext, final StateListener wcContext, final RevisionChooserContext settings,
                     final Context context, final EditorFactory repositoryContext) {
        super(actionContext, context);
        this.settings = settings;
        selectionProvider = Preconditions.checkNotNull(view);
        logContext = Preconditions.checkNotNull(logSettingsContext);
        this.wcContext = wcContext;
        this.repositoryContext = repositoryContext;
        actionContext.register(this);
    }

    /**
     * Any one qualifying source is enough, so qualifying targets or a qualifying change selection
     * enable the action even when the items do not.
     */
    @Override
    protected boolean accepts(final ItemList items, final TargetSet targets, final ChangeSelection selection) {
        // Items qualify only as one versioned item from a repository.
        final boolean hasChanges = items.isAllVersioned() && items.isSingleRepo();
        final boolean hasTargets = targets.hasTargets(true);
        final boolean hasTarget = selection.hasTarget(true);
        return hasChanges || hasTargets || hasTarget;
    }

    @Override
    protected void run(final ActionContext actionContext, final TargetSet targets) {
        runFor(targets.getNode());
    }

    /**
     * Unlike the other two run paths, where a null node makes runFor return quietly, this path
     * rejects a null entry through Preconditions.checkNotNull.
     */
    @Override
    protected void run(final ActionContext actionContext, final ItemList items) {
        final ConflictEntry entry = items.getEntry();
        Preconditions.checkNotNull(entry);
        runFor(entry);
    }

    @Override
    protected void run(final ActionContext actionContext, final ChangeSelection selection) {
        runFor(selection.getNode());
    }

    private void runFor(final VersionedNode node) {
        // A selection that yields no node does nothing.
        if (node == null) {
            return;
        }
        final RunnableManager runnables = context.getRunnableManager();
        final LocationEntry2 entry = node.toSvnEntry();

        final RepositoryLocation location = node.getUrlInfo();
        // A new LogActionContext is built on each run, while the dialog below is reused.
        final LogActionContext logActionContext = LogActionContext.create(context, selectionProvider.getContextMenu(), selectionProvider.getPanel(), context, wcContext, logContext, settings, repositoryContext);
        final ValueSource valueSource = context.getValueSource();
        // The dialog is created once and reused. It is created again when the node's directory or
        // file flag differs from the one it was built for.
        if (dialog == null || dialogForDirectory != entry.isDirectory()) {

            dialog = new LogDialog(logContext, settings, true, entry.isDirectory(), valueSource);
            dialogForDirectory = entry.isDirectory();
        }
        submitLog(entry, location, dialog, logActionContext, context, runnables, valueSource);
    }

    /**
     * Order matters: the location is set before the dialog is shown, and getLogOptions is read
     * only after confirmation, because it also writes the chosen flags back into the log settings.
     * Cancelling returns without building or submitting anything.
     */
    public static void submitLog(final LocationEntry2 entry, final RepositoryLocation location, final LogDialog dialog, final LogActionContext logActionContext, final CommandContext context, final ProjectEventSource runnables, final ValueSource valueSource) {
        dialog.setFile(location);

        final boolean ok = Dialogs.confirm(dialog, valueSource);
        if (!ok) {
            return;
        }

        final LogOptions options = dialog.getLogOptions();
        // The loader and the command both take the entry's location; the loader also gets whether
        // the entry is a file.
        final ChangeLoader changeLoader = new ChangeLoader(options, entry.isFile(), entry.getLocation());
        final LogCommand command = new LogCommand(entry.getLocation(),
                options,
                changeLoader,
                valueSource,
                logActionContext);
        final SimpleCommandJob job = SimpleCommandJob.create(context, command);
        runnables.submit(job);
    }
}
