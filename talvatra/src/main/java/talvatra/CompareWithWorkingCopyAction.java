/*
 * For a single selected log entry, asks the user for annotation options and then submits an
 * annotate runner for the entry's path at its revision. The options dialog is built on the first
 * run from that run's action context and reused afterwards, with its target reset to each entry's
 * path. Cancelling the dialog submits nothing.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CompareWithWorkingCopyAction extends NodeAction<LogRevisionSource> {
  private final ValueSource context;
  private final TaskRunner taskRunner;
  private AnnotateOptionsDialog optionsDialog;

  public static CompareWithWorkingCopyAction create(LogTableController origin, TaskRunner taskRunner, ValueSource context) {
    return create(origin, origin, taskRunner, context);
  }

  /**
   * Returns null and registers nothing when the repository info is invalid.
   */
  public static CompareWithWorkingCopyAction create(final LogRevisionSource holder, Base base, final TaskRunner taskRunner, final ValueSource context) {
    if (!holder.getActionContext().getRepositoryInfo().isValid())
      return null;

    CompareWithWorkingCopyAction action = new CompareWithWorkingCopyAction(holder, taskRunner, context);
    base.register(action);
    return action;
  }

  private CompareWithWorkingCopyAction(final LogRevisionSource source, final TaskRunner taskRunner, final ValueSource context) {
    super(source);

    this.taskRunner = taskRunner;
    this.context = context;
  }

  @Override
  protected boolean isEnabled(@NotNull final LogRevisionSource source) {
    // Enabled only when exactly one entry counts with selectedOnly set and merged and copied
    // entries left out.
    return source.getFilteredEntries(true, false, false).size() == 1;
  }

  @Override
  protected void perform(@NotNull final LogRevisionSource source) {
    final LogActionContext actionContext = source.getActionContext();

    if (this.optionsDialog == null) {
      this.optionsDialog = new AnnotateOptionsDialog(actionContext.getContext(),
          actionContext.getRepositoryContext(), this.context, actionContext.getRepositoryInfo().isValid());
    }

    final List entries = source.getFilteredEntries(true, false, false);
    Preconditions.check(entries.size() == 1);

    LogEntry entry = (LogEntry)entries.get(0);

    this.optionsDialog.setRevisionTarget(entry.getPath());
    if (!Dialogs.confirm(this.optionsDialog, this.context))
      return;

    final RepositoryLocation path = entry.getPath();
    final Long rev = new Long(LogRevision.getRevisionNumber(entry));
    // The range, content tracking and binary flags are read only after the dialog is confirmed, so
    // each run uses the values just chosen.
    final RevisionRange2 range = this.optionsDialog.computeAnnotation();
    final boolean trackContent = this.optionsDialog.isTrackingContent();
    final boolean binary = this.optionsDialog.isForceBinary();
    final AnnotateRunner runner = new AnnotateRunner(RevisionLocation.ofNullable(path, rev), range, trackContent,
        binary, source.getSessionProvider(), actionContext, this.context);

    this.taskRunner.submit(runner);
  }
}
