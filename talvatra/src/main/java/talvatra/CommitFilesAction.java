package talvatra;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Modify > Commit of the project window: opens the commit dialog for the selected files or
 * directories, with the commit options this window remembers and the commit workflows of the
 * plug-ins, and commits what the user confirms there.
 */
public final class CommitFilesAction extends ConditionalAction {
  private final ProjectWindow window;
  private final TaskQueue taskQueue;
  private final RevisionChooserContext chooserContext;
  private final StateListener stateListener;
  private final WindowContext windowContext;
  private final List workflowFactories;
  private final boolean professional;
  private final Comparator collator;

  public CommitFilesAction(ActionContext actionContext, ProjectWindow window, TaskQueue taskQueue,
                           RevisionChooserContext chooserContext, StateListener stateListener, WindowContext windowContext,
                           List workflowFactories, boolean professional, Comparator comparator, Context context) {
    super(actionContext, context);
    this.window = Preconditions.checkNotNull(window);
    this.taskQueue = Preconditions.checkNotNull(taskQueue);
    this.chooserContext = Preconditions.checkNotNull(chooserContext);
    this.stateListener = Preconditions.checkNotNull(stateListener);
    this.windowContext = Preconditions.checkNotNull(windowContext);
    this.workflowFactories = Preconditions.checkNotNull(workflowFactories);
    this.professional = professional;
    this.collator = Preconditions.checkNotNull(comparator);
    actionContext.register(this);
  }

  /**
   * Files that hold a change, or directories in a state a commit takes along.
   */
  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    if (items.hasItems()) {
      return items.hasAny(NodeStatus3.difference(CommitExecutor.selectAffectedKinds(professional), NodeStatus3.unchanged));
    }
    return targets.contains(CommitExecutor.selectAffectedTypes(professional), true);
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    commit(TreeUtil.collectPaths(items.getEntries()));
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    commit(TreeUtil.collectPaths(targets.getTargets()));
  }

  private void commit(Collection paths) {
    final ValueSource auth = context.getValueSource();
    final CommitController dialog = new CommitController(true, context, context, context.getRunnableManager(),
        taskQueue.getWorkspaceView(), chooserContext, auth, stateListener, windowContext,
        SizedFrame.createFactory(windowContext.getManager()),
        CommitWorkflowChain.create(workflowFactories, context.getApplicationContext()), professional);
    // No preset message: each working copy starts from its own log template.
    dialog.setup(context.getEntryFactory(), paths, null, false, false, window.getProject(), new RootOrder());
    Dialogs.showDialog(dialog, auth);
  }

  /**
   * Orders the working-copy roots of the commit by their paths, as the window's collator orders
   * texts.
   */
  private final class RootOrder implements Comparator {
    public int compare(Object first, Object second) {
      return collator.compare(pathOf(first), pathOf(second));
    }

    private String pathOf(Object path) {
      return path instanceof RepoPath ? ((RepoPath) path).getFile().getPath() : String.valueOf(path);
    }
  }
}
