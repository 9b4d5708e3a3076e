/*
 * Runs annotate in the background. It resolves the chosen revision range, runs a log pass and then
 * an annotate pass into one handler that fills a ChangeIndex, and then either shows an empty-file
 * notice or posts a display task to the event dispatch thread. The static annotate does all the
 * work; an instance stores the same arguments and calls it from execute with the task's error
 * handler.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNLogClient;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Controls the initiation of the annotate process.
 */
public final class AnnotateRunner extends AbstractProjectTask {
  private final LogActionContext context;
  private final RevisionLocation target;
  private final RevisionRange2 revisionSource;
  private final boolean force;
  private final boolean trackAllContents;

  @lombok.SneakyThrows
  public static void annotate(RevisionLocation startLocation, RevisionRange2 revisionSource, boolean trackAllContents,
                              boolean force, ClientFactory clientFactory, LogActionContext context,
                              CancelFlag2 cancelFlag, ValueSource valueSource) {
    // A null result stops the run without any message.
    final RevisionSpec resolvedRevisions = revisionSource.resolveRange(startLocation.getLocation(), new CacheResult(null), clientFactory, AnnotateTexts.getBaseLabel(), valueSource);
    if (resolvedRevisions == null) {
      return;
    }
    cancelFlag.a(true);

    SVNRevision end = resolvedRevisions.getRevision();
    long endNumber = end.getNumber();
    // The resolved end revision must not exceed the repository's latest revision, else
    // IllegalStateException.
    Preconditions.checkState(endNumber <= RepositoryQueries.getLatestRevision(startLocation.getLocation(), clientFactory));

    final RevisionSpec target = RevisionSpec.HEAD;
    final ChangeIndex lines = new ChangeIndex();
    SVNLogClient client = clientFactory.createLogClient(new CancellableEventHandler(new CancellableEventHandler2(ClockSource.getInstance(), cancelFlag)));

    SVNRevision startRevision = RevisionSpec.toSvnRevision(startLocation.getRevision());
    // When the start location carries a revision, the same number is used for both startRevision
    // and endRevision; otherwise endRevision is HEAD.
    SVNRevision endRevision = startLocation.getRevision() != null
        ? SVNRevision.create(startLocation.getRevision().longValue())
        : target.getRevision();

    AppLog.LOG.info("Annotate " + startLocation + " from " + end + " to " + endRevision + " (trackAllContents=" + trackAllContents + ";force=" + force + ")");

    RepositoryLocation repository = RepositoryQueries.getRepositoryRoot(startLocation.getLocation(), clientFactory);
    // One handler receives both the log entries and the annotate lines, so the log must run before
    // doAnnotate; handleEOF is called after both passes.
    AnnotateHandler handler = new AnnotateHandler(startLocation.getLocation(), lines, trackAllContents, context.getContext().getDisplaySettings().getDateFormat(), repository);
    // The log follows copies, reports changed paths, leaves out merged revisions and has no entry
    // limit (0).
    client.doLog(startLocation.getLocation().a(),
        null,
        startRevision,
        endRevision,
        end,
        false,
        true,
        false,
        0,
        null,
        new LogEntryHandlerAdapter(handler));
    // force is passed as the flag that lets SVNKit annotate files whose MIME type marks them as
    // binary.
    client.doAnnotate(startLocation.getLocation().a(), startRevision, end, endRevision, force, handler, context.getContext().getRevisionSource().getEncoding());
    handler.handleEOF();

    // An empty index means no revisions were collected, so a notice is shown instead of opening a
    // window.
    if (lines.keys().isEmpty()) {
      Dialogs.showNotice(AnnotateTexts.getBaseLabel(), AnnotateTexts.getEmptyFileMessage(), null, valueSource);
      return;
    }

    // The window is opened on the event dispatch thread, because this method runs off it.
    EdtChecks.runOnEdt(new AnnotateDisplayTask(context, lines, startLocation, valueSource));
  }

  public AnnotateRunner(RevisionLocation target, RevisionRange2 revisionSource, boolean trackAllContents, boolean force, ClientProvider clientProvider, LogActionContext context, ValueSource valueSource) {
    super(clientProvider, valueSource);
    this.revisionSource = revisionSource;
    this.trackAllContents = trackAllContents;
    this.force = force;
    this.target = target;
    this.context = context;
  }

  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings executionSettings, CancelFlag2 cancelFlag) {
    annotate(target, revisionSource, trackAllContents, force, clientFactory, context, cancelFlag, getErrorHandler());
  }
}
