/*
 * Job, submitted by RevisionFetchTask, that fetches more log revisions and hands the returned rows
 * to an EntryListUpdater on the event thread. The fetcher, log request and owner come from the
 * outer task. The start revision, range and current selection come from its own constructor.
 */
package talvatra;

import java.util.List;

class FetchRevisionsJob extends AbstractProjectTask
{
  final RevisionFetchTask outer;

  final LogRevision revision;
  final RevisionRange2 range;
  final List revisions;


  FetchRevisionsJob(final RevisionFetchTask aEntries, final ClientProvider aClientProvider, final ValueSource aOwner,
                    final LogRevision aFetcher,
                    final RevisionRange2 aRows,
                    final List aRangeToData){
    super(aClientProvider, aOwner);
    outer = aEntries;
    revision = aFetcher;
    range = aRows;
    revisions = aRangeToData;
  }

  @Override
  protected void execute(final ClientFactory aFetcher, final ExecutionSettings aLimit, final CancelFlag2 aOwner)
  {
    // Starts from the given revision's number when one was passed, otherwise from the log
    // request's start revision; the boolean passed next tells the fetcher which of the two cases
    // applies.
    final long fetchRevision = revision != null ? revision.getEntry().getRevision() :
                                 outer.context.getStart().getRevision();
    final List rows = outer.fetcher.fetchRevisions(fetchRevision, revision != null,
                                                   range, aLimit, aOwner, outer.owner, revisions);

    // The table update goes through EdtChecks.runOnEdt so it runs on the Swing event thread
    // whichever thread executes this job.
    EdtChecks.runOnEdt(new EntryListUpdater(this, rows));
  }

}
