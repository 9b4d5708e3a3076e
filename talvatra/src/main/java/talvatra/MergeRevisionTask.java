/*
 * Merges the change made by a single repository revision into a working-copy path. confirmAndMerge
 * is the only way to create the task, because the constructor is private. It asks the user to
 * confirm and then queues the task on the executor. When the task runs, execute performs a forward
 * merge from the previous revision to the given one.
 */
package talvatra;

import java.io.File;
import java.util.Collections;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNRevisionRange;

public final class MergeRevisionTask implements CommandTask {

  private final RepoPath target;
  private final FixedRevisionLocation revisionInfo;

  public static void confirmAndMerge(RepoPath target, FixedRevisionLocation revisionInfo, final CommandExecutor executor, ValueSource valueSource) {
    final File targetPath = target.getFile();
    if (!Dialogs.confirm("Merge Revision",
                         "Do you want to merge revision " + revisionInfo.getRevision() + " to " + targetPath + "?",
                         "This will merge the revision to your current working copy state.",
                         "Merge",
                         false,
                         valueSource)) {
      return;
    }

    // The task is queued rather than run here; the label names the revision being merged.
    executor.execute(new MergeRevisionTask(target, revisionInfo), Messages.get("Merge Revision " + revisionInfo.getRevision(), true));
  }

  private MergeRevisionTask(RepoPath target, FixedRevisionLocation revisionInfo) {
    this.target = target;
    this.revisionInfo = revisionInfo;
  }

  public void execute(ClientFactory clientManager, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings options, CancelFlag2 cancelSource) throws SVNException {
    File targetFile = target.getFile();

    SVNDiffClient client = clientManager.createCustomClient(listener.createEventHandler(options, cancelSource));

    // For revision 42 the range runs from 41 to 42, which covers exactly the changes committed in
    // 42; revision 0 would give -1.
    SVNRevision previous = SVNRevision.create(revisionInfo.getRevision() - 1);
    SVNRevision last = SVNRevision.create(revisionInfo.getRevision());
    log.debug("Merge " + revisionInfo + " from " + previous + " to " + last + " at " + target);
    SVNRevisionRange range = new SVNRevisionRange(previous, last);
    SVNURL url = revisionInfo.getLocation().getUrl();
    // The URL is pegged at the merged revision, so the path is resolved as it existed at that
    // revision even if it moved later.
    SVNRevision svnRevision = SVNRevision.create(revisionInfo.getRevision());
    // The merge runs at infinite depth, so a directory target takes in the whole subtree.
    client.doMerge(
      url,
      svnRevision,
      Collections.singletonList(range),
      targetFile,
      SVNDepth.INFINITY,
      true,
      false,
      false,
      false);
  }
}
