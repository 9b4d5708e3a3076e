/*
 * Opens a comparison for the one selected log entry, pairing the entry's path at its revision with
 * the local target of that entry's path revision. I/O failures while opening are reported through
 * the error handler with the log command logger.
 */
package talvatra;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ShowChangesAction extends NodeAction<LogRevisionSource> {
  private static final Logger2 LOG = LoggerFactory2
      .getLogger("talvatra.command.log");

  private final ValueSource context;
  private final TaskRunner taskRunner;

  public static ShowChangesAction create(final LogRevisionSource holder, Base base, final TaskRunner taskRunner, final ValueSource context) {
    if (!holder.getActionContext().getRepositoryInfo().isValid())
      return null;

    ShowChangesAction action = new ShowChangesAction(holder, taskRunner, context);
    base.register(action);
    return action;
  }

  private ShowChangesAction(final LogRevisionSource source, final TaskRunner taskRunner, final ValueSource context) {
    super(source);

    this.taskRunner = taskRunner;
    this.context = context;
  }

  @Override
  protected boolean isEnabled(@NotNull final LogRevisionSource source) {
    // Enabled only when exactly one entry counts and that entry also maps to a path revision.
    final List entries = source.getFilteredEntries(true, false, false);
    if (entries.size() != 1)
      return false;

    return source.getPathRevision((LogEntry)entries.get(0)) != null;
  }

  @Override
  protected void perform(@NotNull final LogRevisionSource source) {
    final List entries = source.getFilteredEntries(true, false, false);
    // Any count other than one does nothing.
    if (entries.size() != 1)
      return;

    try {
      LogEntry e = (LogEntry)entries.get(0);
      // The revision comes from the entry's log revision, and the same entry is used for the path
      // revision lookup.
      long rev = e.getEntry().getRevision();
      RepositoryLocation path = e.getPath();
      final PathRevision2 pr = source.getPathRevision((LogEntry)entries.get(0));
      final RepoPath localTarget = pr.getLocation();
      // The comparison runs with the task runner and session provider passed in here.
      RevisionCompareAction.open(new FixedRevisionLocation(path, rev), localTarget, this.taskRunner, this.context, source.getActionContext(),
          source.getSessionProvider());
    } catch (IOException e) {
      ErrorHandler.handleIoError(e, this.context, LOG);
    }
  }
}
