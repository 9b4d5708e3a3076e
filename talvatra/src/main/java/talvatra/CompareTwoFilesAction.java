package talvatra;

/**
 * Query > Compare 2 Files: compares the two files selected in the project window with each other,
 * in the compare window or with the external compare tool set up for their type.
 */
public final class CompareTwoFilesAction extends ConditionalAction {
  private final StateListener stateListener;
  private final WorkingCopyContext2 compareContext;
  private final ProjectContext projectContext;
  private final FrameFactory frames;

  public static CompareTwoFilesAction create(ActionContext actionContext, ProjectView projectView, StateListener stateListener,
                                             LogSettingsContext settings, ProjectContext projectContext, Context context) {
    return new CompareTwoFilesAction(actionContext, SizedFrame.createFactory(projectView.getContextMenu().getManager()),
        stateListener, settings.getCompareContext(), projectContext, context);
  }

  private CompareTwoFilesAction(ActionContext actionContext, FrameFactory frames, StateListener stateListener,
                                WorkingCopyContext2 compareContext, ProjectContext projectContext, Context context) {
    super(actionContext, context);
    this.frames = frames;
    this.stateListener = Preconditions.checkNotNull(stateListener);
    this.compareContext = Preconditions.checkNotNull(compareContext);
    this.projectContext = Preconditions.checkNotNull(projectContext);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    return items.getCount() == 2 && items.hasFiles();
  }

  /**
   * The first selected file is the left side, the second the right one.
   */
  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    final ConflictEntry left = (ConflictEntry) items.getItems().get(0);
    final ConflictEntry right = (ConflictEntry) items.getItems().get(1);
    SimpleCommandJob.run(context, new CompareFilesAction(left.getLocation(), right.getLocation(), true, stateListener,
        compareContext, context, context, frames, projectContext));
  }

  /**
   * Only two selected files can be compared; directory targets never enable the action.
   */
  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
  }
}
