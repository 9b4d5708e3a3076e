/*
 * Action that loads more log history starting from the oldest selected revision. canRun allows it
 * when nothing is selected or the oldest selected revision is above 1. execute asks the user for a
 * range in a ShowMoreDialog that is created on first use. It then submits a FetchRevisionsJob
 * through the LogPanelBase frame. The job reads the log request, view, fetcher and owner from this
 * task's package-visible fields, and create registers each new task with the LogTableController.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

public final class RevisionFetchTask extends NodeAction
{
  private final SelectionRevisionContext ruleChecker;
  private final RevisionChooserContext source;
  private final LogPanelBase executor;
  /**
   * Created on the first loadRevisions call and reused on later calls.
   */
  private ShowMoreDialog matcher;

  final LogBatch context;
  final LogView view;
  final RevisionLogFetcher fetcher;
  final ValueSource owner;

  public static RevisionFetchTask create(final LogBatch aContext, final LogTableController aRows,
                                         final LogView aView, final RevisionChooserContext aSource,
                                         final RevisionLogFetcher aFetcher, final LogPanelBase aRestoreTask,
                                         final ValueSource aOwner) {
    final RevisionFetchTask result =
      new RevisionFetchTask(aContext, aRows, aView, aSource, aFetcher, aRestoreTask, aOwner);
    // Registration happens only after the constructor has finished.
    aRows.register(result);
    return result;
  }

  private RevisionFetchTask(final LogBatch aContext, final LogTableController aRows,
                            final LogView aView, final RevisionChooserContext aSource,
                            final RevisionLogFetcher aFetcher, final LogPanelBase aRestoreTask,
                            final ValueSource aOwner)
  {
    super(aRows);
    context = aContext;
    view = aView;
    source = aSource;
    fetcher = aFetcher;
    executor = aRestoreTask;
    ruleChecker = new SelectionRevisionContext(aSource);
    // Only owner is null-checked here; the other arguments are stored as given.
    owner = Checks.checkNotNull(aOwner);
  }

  protected boolean hasMoreHistory(final LogRevisionSource aRows)
  {
    if (aRows == null)
    {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter must not be null");
    }
    // берёт текущие выбранные ревизии
    final List selection = view.getSelection();
    if (selection.isEmpty()) {
      return true;
    }
    // Example: if the selected revision that RevisionEntryComparator ranks lowest is 1, this gives
    // false and the action is disabled; if it is 57, it gives true.
    return ((LogRevision)Collections.min(selection, new RevisionEntryComparator())).getEntry().getRevision() > 1L;
  }

  protected void loadRevisions(final LogRevisionSource aRows)
  {
    if (aRows == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (matcher == null)
    {
      matcher = new ShowMoreDialog(ruleChecker, source, owner);
    }
    final List selection = view.getSelection();
    LogRevision minRevision = null;
    // With nothing selected minRevision stays null, and the job then starts from the log request's
    // start revision.
    if (selection.size() > 0)
    {
      minRevision = (LogRevision)Collections.min(selection, new RevisionEntryComparator());
    }
    // найденная ревизия с минимальным номером
    matcher.loadMore(minRevision);
    // If the user cancels the dialog, no job is submitted.
    if (!Dialogs.confirm(matcher, owner)) {
      return;
    }
    //noinspection ConstantConditions
    final RevisionRange2 range = matcher.getRevisionRange();
    // The selection list itself is passed to the job, which passes it on to the fetcher.
    final FetchRevisionsJob job = new FetchRevisionsJob(
      this,
      source.getRepositoryProvider().getClientProvider(),
      owner,
      minRevision,
      range,
      selection
    );
    // The panel wraps the job before its frame submits it.
    executor.getFrame().submit(executor.wrap(job));
  }

  @Override
  protected void execute(final Condition aContext)
  {
    // The condition must be a LogRevisionSource; any other type makes this cast throw
    // ClassCastException.
    loadRevisions((LogRevisionSource)aContext);
  }

  @Override
  protected boolean canRun(final Condition aContext)
  {
    return hasMoreHistory((LogRevisionSource)aContext);
  }
}
