/*
 * Action on the output tree that compares the selected file's previous and current repository
 * revisions. As with ShowConflictsAction, create returns null when preferences are invalid, and
 * the constructor registers the action with the view. The action is enabled only for a file change
 * with both URLs and both revisions known. Running it pairs the previous URL at the previous
 * revision with the current URL at the current revision, then hands them to
 * CompareRevisionsTask.start with the view's queue, registry, source view and layout store.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final public class ShowLogAction extends NodeAction {
  private final ActionContext2 viewProvider;
  private final ValueSource logFactory;
  private final FrameFactory commandSink;

  public static ShowLogAction create(TreeLogView view, ValueSource logFactory, FrameFactory commandSink, ActionContext2 viewProvider) {
    if (!view.getPreferences().isValid()) {
      return null;
    }
    return new ShowLogAction(view, logFactory, commandSink, viewProvider);
  }

  private ShowLogAction(TreeLogView view, ValueSource logFactory, FrameFactory commandSink, ActionContext2 viewProvider) {
    super(view);
    this.logFactory = Preconditions.checkNotNull(logFactory);
    this.commandSink = Preconditions.checkNotNull(commandSink);
    this.viewProvider = Preconditions.checkNotNull(viewProvider);
    view.register(this);
  }

  protected boolean canShowLog(@NotNull TreeLogView view) {
    LabeledChange change = view.getSelectedChange();
    if (change == null)
      return false;

    LocationEntry2 node = change.getNode();
    RepositoryLocation previousUrl = change.getPreviousUrl();
    RepositoryLocation url = change.getUrl();
    Long revision = change.getRevision();
    Long previousRevision = change.getPreviousRevision();
    // TreeLogEventHandler fills these fields only for update and commit events, so every other
    // action leaves the command disabled; a commit whose event carries a previous revision of -1
    // also fails here.
    return node.isFile() && revision != null &&
        previousRevision != null && previousUrl != null && url != null;
  }

  protected void showLog(@NotNull TreeLogView view) {
    LabeledChange change = view.getSelectedChange();

    Long previousRevision = change.getPreviousRevision();
    Long revision = change.getRevision();

    FixedRevisionLocation from = new FixedRevisionLocation(change.getPreviousUrl(), previousRevision);
    FixedRevisionLocation to = new FixedRevisionLocation(change.getUrl(), revision);

    CompareRevisionsTask.start(new RevisionPair(from, to), view.getActionQueue(), view.getContext().getRegistry(),
        logFactory, view.getSourceView(), new LayoutLabelProvider(view.getSettings().getLayoutStore()), commandSink, viewProvider);
  }

  @Override
  protected void performAction(Condition annexData) {
    showLog((TreeLogView) annexData);
  }

  @Override
  protected boolean canRun(Condition annexData) {
    return canShowLog((TreeLogView) annexData);
  }
}
