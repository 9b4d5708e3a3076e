/*
 * Shows an options dialog for the one selected entry and, once the user confirms, runs an annotate
 * operation for it as a command job. The dialog is built on first use and kept in a field, so
 * later runs reuse it and only point it at the new entry. Its range and two flags feed the
 * operation, together with a log context built from the collaborators passed to the constructor.
 */
package talvatra;

public final class AnnotateAction extends ConditionalAction {
	private final ProjectView options;
	private final LogSettingsContext pathResolver;
	private final StateListener revisionStore;
	private final RevisionChooserContext repositoryAccess;
	private final EditorFactory eventSink;
	private AnnotateOptionsDialog annotateDialog;

	public AnnotateAction(ActionContext actionContext, ProjectView options, StateListener revisionStore, LogSettingsContext pathResolver, RevisionChooserContext repositoryAccess, Context context, EditorFactory eventSink) {
		super(actionContext, context);
		this.options = options;
		this.pathResolver = pathResolver;
		this.revisionStore = revisionStore;
		this.repositoryAccess = repositoryAccess;
		this.eventSink = eventSink;
		actionContext.register(this);
	}

	@Override
	protected boolean accepts(ItemList items, TargetSet targets) {
		// Enabled only when the selection supports annotating and is a single entry from a repository.
		return items.supports(AnnotateOperation.IGNORED_ENTRIES) && items.hasSingleRepository();
	}

	/**
	 * Only the item-list overload does any work; reaching this target-set overload always throws.
	 */
	@Override
	protected void run(ActionContext actionContext, TargetSet targets) {
		throw new UnexpectedStateException();
	}

	@Override
	protected void run(ActionContext actionContext, ItemList items) {
		ConflictEntry conflictEntry = items.getConflictEntry();
		// A missing conflict entry fails this check before any dialog is shown.
		Preconditions.checkNotNull(conflictEntry);

		ValueSource valueSource = context.getValues();

		if (annotateDialog == null) {
			annotateDialog = new AnnotateOptionsDialog(pathResolver, repositoryAccess, valueSource, context.getRepositoryInfo().isSupported());
		}

		// Set on every run because the cached dialog may still point at the entry from an earlier
		// run.
		annotateDialog.setRevisionTarget(conflictEntry.getUrlInfo());

		// Cancelling returns without starting an operation.
		if (!Dialogs.confirm(annotateDialog, valueSource)) {
			return;
		}

		RevisionRange2 range = annotateDialog.computeAnnotation();
		// Reading this flag also writes it back to the shared settings, so the next reset of the
		// dialog starts from it.
		boolean displayAllRevisions = annotateDialog.isTrackingContent();
		boolean force = annotateDialog.isForceBinary();

		LogActionContext logContext = LogActionContext.create(context, options.getContextMenu(), options.getPanel(), revisionStore, pathResolver, repositoryAccess, eventSink);
		AnnotateOperation operation = new AnnotateOperation(conflictEntry.getLocation(), range, displayAllRevisions, force, logContext, valueSource);

		SimpleCommandJob.run(context, operation);
	}
}
