/*
 * Action that compares a single versioned entry with the latest revision of its URL, with the
 * working copy file on the left. startPropertyCompare builds the task with a null revision, which
 * FixedRevisionCompare resolves to the latest one, and runs it in the window's command executor.
 * create returns null when the repository info is not valid, so no action is built off-line.
 */
package talvatra;

/**
 * An action which creates and runs a {@link BaseCompareTask}.
 */
public final class PropertyCompareHandler extends ConditionalAction {

  private final ProjectContext taskRunner;
  private final ProjectView repositoryAccess;
  private final WorkingCopyContext2 comparatorProvider;
  private final StateListener fileComparatorFactory;


  /**
   * Usable without an action instance; it checks that the repository info is valid before building
   * the task.
   */
  public static void startPropertyCompare(ConflictEntry entry,
                                          StateListener fileComparatorFactory,
                                          ProjectView repositoryAccess,
                                          WorkingCopyContext2 comparatorProvider,
                                          ProjectContext taskRunner,
                                          Context window) {
    Preconditions.check(window.getRepositoryInfo().isValid());

    // A null revision in both the spec and the task means the latest revision of the entry's URL;
    // the first false selects the working copy over the pristine copy, and the last keeps it on
    // the left.
    BaseCompareTask propertyRunner = BaseCompareTask.create(
        entry.getLocation(),
        fileComparatorFactory,
        false,
        RevisionLocation.ofNullable(entry.getUrlInfo(), null),
        null,
        repositoryAccess,
        comparatorProvider,
        new LayoutAwareLabelProvider(window),
        window,
        taskRunner,
        false);

    window.getCommandExecutor()
        .execute(SimpleCommandJob.create(window, propertyRunner));
  }

  /**
   * Returns null when the repository info is invalid, before any registration takes place.
   */
  public static PropertyCompareHandler create(ActionContext actionContext, ProjectView projectView, StateListener stateListener, WorkingCopyContext2 workingCopyContext, ProjectContext projectContext, Context frameContext) {
    if (!frameContext.getRepositoryInfo().isValid()) {
      // off-line mode
      return null;
    }
    return new PropertyCompareHandler(actionContext, projectView, stateListener, workingCopyContext, projectContext, frameContext);
  }

  private PropertyCompareHandler(ActionContext actionContext, ProjectView projectView, StateListener stateListener, WorkingCopyContext2 workingCopyContext, ProjectContext projectContext, Context frameContext) {
    super(actionContext, frameContext);
    this.repositoryAccess = Preconditions.notNull(projectView);
    this.fileComparatorFactory = Preconditions.notNull(stateListener);
    this.comparatorProvider = Preconditions.notNull(workingCopyContext);
    this.taskRunner = Preconditions.notNull(projectContext);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet selected) {
    // this compares only with the node in the working copy
    return items.has(BaseCompareTask.REQUIRED_PROPERTIES) && items.isSingle() &&
        items.isVersioned();
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet selected) {
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    // Preconditions.notNull rejects a missing first entry before the compare starts.
    ConflictEntry entry = items.getFirstEntry();
    Preconditions.notNull(entry);

    startPropertyCompare(entry, fileComparatorFactory, repositoryAccess, comparatorProvider, taskRunner, context);
  }
}
