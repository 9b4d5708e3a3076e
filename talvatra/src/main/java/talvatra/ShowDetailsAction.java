/*
 * Log action that works when exactly one entry passes getFilteredEntries(true, false, false). It
 * then submits an OpenFileAction2 for that entry's from-path and revision, using the open settings
 * and working copy from the action context.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ShowDetailsAction extends NodeAction {
  private final ValueSource listener;
  private final TaskRunner executor;

  public static ShowDetailsAction create(LogTableController setup, TaskRunner executor, ValueSource listener) {
    return createFor(setup, setup, executor, listener);
  }

  public static ShowDetailsAction createFor(LogRevisionSource source, Base base, TaskRunner executor, ValueSource listener) {
    // With an unavailable repository, no action is created or attached and null is returned.
    if (!source.getLogActionContext().getRepositoryInfo().isAvailable()) {
      return null;
    }
    ShowDetailsAction action = new ShowDetailsAction(source, executor, listener);
    base.addChild(action);
    return action;
  }

  private ShowDetailsAction(LogRevisionSource source, TaskRunner executor, ValueSource listener) {
    super(source);
    this.executor = executor;
    this.listener = listener;
  }

  protected boolean isApplicable(@NotNull LogRevisionSource source) {
    return source.getFilteredEntries(true, false, false).size() == 1;
  }

  protected void showDetails(@NotNull LogRevisionSource source) {
    LogActionContext context = source.getLogActionContext();
    List list = source.getFilteredEntries(true, false, false);
    // Repeats the isApplicable rule; more or fewer entries fail the check.
    Preconditions.checkArgument(list.size() == 1);
    LogEntry entry = (LogEntry) list.get(0);
    LogSettingsContext settings = context.getContext();
    RepositoryLocation path = entry.getFromPath();
    ClientProvider provider = source.getClientProvider();
    long revision = LogRevision.getRevisionNumber(entry);
    // The revision is boxed as a Long; the revision source, open settings and working copy come
    // from the shared context settings.
    this.executor.submit(new OpenFileAction2(path, new Long(revision), provider, this.listener, settings.getRevisionSource(), settings.getState().getActionSettings().getOpen(), context.getWorkingCopy()));
  }

  @Override
  protected void perform(ActionSelection selection) {
    showDetails((LogRevisionSource) selection);
  }

  @Override
  protected boolean isEnabledFor(ActionSelection selection) {
    return isApplicable((LogRevisionSource) selection);
  }
}
