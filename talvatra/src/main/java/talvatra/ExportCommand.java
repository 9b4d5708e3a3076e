/*
 * Exports a repository location at a revision into a local directory through SVNKit's update
 * client. runOn queues the export as a job in a context scoped to a file, submit hands it to a
 * session request, and execute performs the export on the worker side.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

public final class ExportCommand implements CommandTask {
  private final CheckOutPath source;
  private final Long revision;
  private final File target;
  private final LineEndingStyle eolStyle;
  private final SvnDepth2 depth;
  private final boolean force;

  private boolean exported;

  public ExportCommand(final CheckOutPath source, final Long revision, final File target, final SvnDepth2 depth, final LineEndingStyle eolStyle,
                       final boolean force) {
    // Source, target and EOL style are required, while a null revision is passed on to
    // AbstractProjectTask.toRevision.
    this.source = Preconditions.checkNotNull(source);
    this.target = Preconditions.checkNotNull(target);
    this.eolStyle = Preconditions.checkNotNull(eolStyle);

    this.revision = revision;
    this.depth = depth;
    this.force = force;
  }

  public void execute(ClientFactory clientFactory,
                      WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    File realTarget;
    // When the source is not different, the export goes straight into target; otherwise it goes
    // into a child of target named after the last element of the resolved path.
    if(!this.source.isDifferent())
      realTarget = this.target;
    else {
      PathNode url = this.source.getFrom().resolve(this.source.getTo());
      realTarget = new File(this.target, url.getName());
    }

    RepositoryLocation from = this.source.getFrom();
    settings.reportMessage(CheckOutStrings.getExportingMessage(PathFormatter2.DEFAULT.format(from)));
    settings.reportProgress(Double.NaN);

    log.info("Export \'" + this.source + "\' (" + this.revision + ") to " + realTarget + " (" + "force" + "=" + this.force + ";" + "eolStyle" + "=" + this.eolStyle + ")");

    CancellableEventHandler2 handler = new CancellableEventHandler2(settings, cancelFlag);

    WorkingCopyUtil.setCancelable(cancelFlag, true);
    SVNUpdateClient client = clientFactory.createUpdateClient(listener.createEventHandler(settings, cancelFlag, handler));
    // The same revision serves as both peg and operative revision, and the line separator comes
    // from the EOL style.
    long exportRevision = client.doExport(from.toSvnUrl(), realTarget, AbstractProjectTask.toRevision(this.revision), AbstractProjectTask.toRevision(this.revision), this.eolStyle.getLineSeparator(), this.force, this.depth.toSvnDepth());
    listener.onMessage("Exported revision " + exportRevision);
    // Set only once doExport has returned without throwing.
    this.exported = true;
  }

  public void runOn(File file, Context context) {
    CommandContext commandContext = new FileScopedContext(file, context);
    // The job is enqueued on the scoped context's runnable manager instead of running inline.
    commandContext.getRunnableManager().enqueue(CommandJob.create(commandContext, this, this.createTitle(), null));
  }

  public void submit(SessionContext request) {
    request.execute(this, this.createTitle());
  }

  private Messages createTitle() {
    return Messages.title("Export", true);
  }
}
