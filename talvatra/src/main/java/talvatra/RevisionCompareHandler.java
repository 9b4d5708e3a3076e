/*
 * Action that compares a single versioned entry's working copy file, through
 * PreviousRevisionCompare, with the revision before the one in which its node last changed. The
 * repository side is shown on the left. create returns null when the repository info is not valid.
 */
package talvatra;

/**
 * An action which creates and runs a {@link BaseCompareTask}.
 */
public final class RevisionCompareHandler extends ConditionalAction {

  private final ProjectContext taskRunner;
  private final ProjectView repositoryAccess;
  private final WorkingCopyContext2 comparatorProvider;
  private final StateListener fileComparatorFactory;


  public static RevisionCompareHandler create(ActionContext actionContext, ProjectView projectView, StateListener stateListener, WorkingCopyContext2 workingCopyContext, ProjectContext projectContext, Context frameContext) {
    if (!frameContext.getRepositoryInfo().isValid()) {
      // off-line mode
      return null;
    }
    return new RevisionCompareHandler(actionContext, projectView, stateListener, workingCopyContext, projectContext, frameContext);
  }

  private RevisionCompareHandler(ActionContext actionContext, ProjectView projectView, StateListener stateListener, WorkingCopyContext2 workingCopyContext, ProjectContext projectContext, Context frameContext) {
    super(actionContext, frameContext);
    this.repositoryAccess = Preconditions.notNull(projectView);
    this.fileComparatorFactory = Preconditions.notNull(stateListener);
    this.comparatorProvider = Preconditions.notNull(workingCopyContext);
    this.taskRunner = Preconditions.notNull(projectContext);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet selected) {
    // The entry's revision must be present because run unboxes it into a long.
    return items.has(BaseCompareTask.REQUIRED_PROPERTIES) && items.isSingle() &&
        items.isVersioned() && items.getFirstEntry().getRevision() != null;
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet selected) {
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    ConflictEntry entry = items.getFirstEntry();
    Preconditions.notNull(entry);
    long revision = entry.getRevision();

    // The entry's revision sets both the location spec and the lookup in PreviousRevisionCompare;
    // true swaps the sides so the repository version is on the left.
    BaseCompareTask compareTask = new PreviousRevisionCompare(
        this,
        entry.getLocation(),
        fileComparatorFactory,
        false,
        RevisionLocation.ofNullable(entry.getUrlInfo(), revision),
        repositoryAccess,
        comparatorProvider,
        new LayoutAwareLabelProvider(context),
        context,
        taskRunner,
        true,
        revision,
        entry);

    // Runs in the context's command executor, like the other compare actions.
    context.getCommandExecutor()
        .execute(SimpleCommandJob.create(context, compareTask));
  }
}
