/*
 * Starts a revision graph job for a requested revision, outside the working-copy command.
 * updateRevision resolves a layout from the revision cache and shows a config dialog. On
 * confirmation it submits a RevisionGraphJob to the task runner.
 */
package talvatra;

public class RevisionGraphUpdater {

  private final LogActionContext context;
  private final TaskRunner sink;
  /**
   * Created on first use and then reused; setInput refills it on each call.
   */
  private RevisionGraphConfigDialog state;

  public RevisionGraphUpdater(LogActionContext context, TaskRunner sink) {
    this.context = context;
    this.sink = sink;
  }

  public void updateRevision(final RevisionRequest revisionSource, final boolean showOnly,
      ByteCountListener countListener, ValueSource outputContext) {
    if (state == null) {
      state = new RevisionGraphConfigDialog(true);
    }
    FixedRevisionLocation copyFrom = revisionSource.getRevision();
    RepositoryLocation projectBase = copyFrom.getLocation();
    RepositoryLocation selectedPath = revisionSource.getUrl();
    // The selected URL serves as the base only when it contains the revision's location; otherwise
    // the job gets null.
    RepositoryLocation baseUrl = selectedPath.contains(projectBase) ? selectedPath : null;
    TagBranchLayout layout;
    try {
      layout = LayoutResolver.configureLayout(context.getRevisionCache(), projectBase,
          revisionSource.getRange(), false, outputContext);
    } catch (LayoutException e) {
      // A layout failure ends the call without a report, before the dialog is shown.
      return;
    }
    // The dialog receives the inverse of showOnly, while the launcher below receives showOnly
    // itself.
    state.setInput(projectBase, revisionSource.getRange(), !showOnly, layout);
    if (!Dialogs.confirm(state, outputContext)) {
      return;
    }
    // No local path is given here, unlike the launcher in RevisionGraphCommand.
    RevisionGraphLauncher launcher = new RevisionGraphLauncher(showOnly, context.getContext().getConfig(), null);
    boolean saveLines = state.isSaveLines();
    LogCacheMode formatterContext = state.getFormatterContext();
    RepositoryLocation formatter = state.getFormatter();
    RepositoryLocation repositoryLocation = revisionSource.getUrl();
    ContextFactory contextFactory = ContextFactory.createFrom(context.getSettings().getClientContextSource(), countListener);
    // Rebuilt from the requested revision's location and revision number.
    RevisionLocation rs = RevisionLocation.of(copyFrom.getLocation(), copyFrom.getRevision());
    RevisionGraphJob job = new RevisionGraphJob(rs, formatter, baseUrl, repositoryLocation, saveLines,
        formatterContext, launcher, context, contextFactory, outputContext);
    sink.submit(job);
  }

}
