package talvatra;

/**
 * Tools > Conflict Solver of the project window: opens the conflict solver for the one selected
 * file whose contents are in conflict (a three-way merge, or the resolve dialog for a binary file).
 */
public final class FileConflictSolverAction extends ConditionalAction {
  private final CompareContext compareContext;
  private final FrameFactory frames;

  public FileConflictSolverAction(ActionContext actionContext, CompareContext compareContext, Context context, FrameFactory frames) {
    super(actionContext, context);
    this.compareContext = Preconditions.checkNotNull(compareContext);
    this.frames = Preconditions.checkNotNull(frames);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    return items.isSingle() && items.hasFiles() && items.getSingleItem().getWorkingStatus() == NodeStatus3.conflict;
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    final ConflictSolver solver = new ConflictSolver(items.getSingleItem().getLocation(), context, context,
        compareContext, context.getValueSource(), frames);
    SimpleCommandJob.run(context, solver);
  }

  /**
   * Only a selected file can be solved; a directory target never enables the action.
   */
  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
  }
}
