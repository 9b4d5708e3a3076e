/*
 * A reintegrate merge that brings a source URL, taken at a chosen revision, into a target
 * working-copy path, using SVNKit's doMergeReIntegrate with the stored diff options. execute
 * performs the real merge and then reports success through the listener. performDryMerge runs the
 * same call as a dry run and returns a MergePlan that wraps a fresh operation with the same
 * target, source and options. Both paths go through doReintegrate and differ only in the dryRun
 * flag.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class ReintegrateMergeOperation extends MergeContext {

  private final RepoPath target;
  private final RevisionLocation source;
  private final SVNDiffOptions diffOptions;

  public ReintegrateMergeOperation(RepoPath target, RevisionLocation source, SVNDiffOptions diffOptions) {
    this.target = target;
    this.source = source;
    this.diffOptions = diffOptions;
  }

  public RevisionLocation getSourceSpec() {
    return source;
  }

  public void execute(ClientFactory clientManager, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings options, CancelFlag2 cancel) throws SVNException {

    ISVNEventHandler eventHandler = listener.createEventHandler(options, cancel);
    doReintegrate(target, source, diffOptions, clientManager, eventHandler, false);

    // This message is sent only after the merge returns; an SVNException skips it.
    listener.onMessage(target.getName() + " successfully merged.");
  }

  /**
   * Lombok rethrows SVNException without a throws clause, so callers get it unchecked.
   */
  @lombok.SneakyThrows(SVNException.class)
  public MergePlan performDryMerge(ClientFactory clientManager,
                             WorkingCopyListener listener,
                             ExecutionSettings options,
                             CancelFlag2 cancel) {
    ISVNEventHandler eventHandler = listener.createEventHandler(options, cancel);
    doReintegrate(target, source, diffOptions, clientManager, eventHandler, true);

    return new MergePlan(
      new ReintegrateMergeOperation(target, source, diffOptions),
      new ArrayList<>(), // No ranges.
      null,
      null,
      true);
  }

  public String getTitle() {
    // The title is the source location formatted by PathFormatter2.DEFAULT, followed by "
    // (Reintegrate)".
    return PathFormatter2.DEFAULT.format(source.getLocation()) + " (Reintegrate)";
  }

  private static void doReintegrate(RepoPath target, RevisionLocation source,
                                    SVNDiffOptions diffOptions, ClientFactory clientManager,
                                    ISVNEventHandler eventHandler, boolean dryRun) throws SVNException {
    log.debug("Reintegrate merge from " + source.getLocation() + " (dryRun=" + dryRun + ")");
    SVNDiffClient svnClient = clientManager.createCustomClient(eventHandler);
    SVNURL sourceUrl = source.getLocation().getUrl();
    SVNRevision svnRevision = AbstractProjectTask.toRevision(source.getRevision());
    File targetFile = target.getFile();
    // The diff options have to be set on the client before the merge call for the merge to use
    // them.
    svnClient.setMergeOptions(diffOptions);
    svnClient.doMergeReIntegrate(sourceUrl, svnRevision, targetFile, dryRun);
  }
}
