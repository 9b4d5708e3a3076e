/*
 * Undoes a single repository revision in a working-copy path. confirmAndRollback asks the user and
 * then queues the task. execute first looks up the target's status. A null status leads to
 * restoring the item by copying it from the repository as it was one revision earlier. Otherwise
 * the revision is undone with a reverse merge. Before copying, copyPreviousRevision checks that
 * the item existed at revision minus one and is absent at the revision itself, and throws
 * ClientException if either check fails.
 */
package talvatra;

import java.io.File;
import java.util.Collections;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNRevisionRange;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public final class RollbackRevisionAction implements CommandTask {

  private final RepoPath target;
  private final FixedRevisionLocation revisionInfo;

  public static void confirmAndRollback(RepoPath target, FixedRevisionLocation revisionInfo, final CommandExecutor executor, ValueSource valueSource) {
    final File targetFile = target.getFile();
    if (!Dialogs.confirm("Rollback Revision",
      "Do you really want to rollback revision " + revisionInfo.getRevision() + " for\n" + targetFile + "?",
      "This will perform a reverse merge to your current working copy state.",
      "Rollback",
      false,
      valueSource)) {
      return;
    }

    executor.execute(new RollbackRevisionAction(target, revisionInfo), Messages.get("Rollback Revision " + revisionInfo.getRevision(), true));
  }

  private RollbackRevisionAction(RepoPath target, FixedRevisionLocation revisionInfo) {
    this.target = target;
    this.revisionInfo = revisionInfo;
  }

  public void execute(ClientFactory clientManager, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings options, CancelFlag2 cancel) throws SVNException {
    SVNStatusScanner scanner = clientManager.createStatusScanner(null);
    File mergeTargetFile = target.getFile();

    // A status scanner created without an event handler looks up the target; a null status selects
    // the copy path.
    SVNStatusEx status = new StatusLookup(scanner).status(mergeTargetFile);

    if (status == null) {
      log.debug("Rollback-copy " + revisionInfo + " to " + target);
      copyPreviousRevision(revisionInfo, target, clientManager, listener, options, cancel);
    }
    else {
      SVNDiffClient client = clientManager.createCustomClient(listener.createEventHandler(options, cancel));

      SVNRevision lastSvnRevision = SVNRevision.create(revisionInfo.getRevision());
      SVNRevision firstSvnRevision = SVNRevision.create(revisionInfo.getRevision() - 1);

      log.debug("Rollback " + revisionInfo + " from " + lastSvnRevision + " to " + firstSvnRevision + " at " + target);
      // Start and end are swapped, so the range is reversed: for revision 42 the range runs from
      // 42 to 41, which takes out the changes committed in 42.
      SVNRevisionRange range = new SVNRevisionRange(lastSvnRevision, firstSvnRevision);
      SVNURL url = revisionInfo.getLocation().getUrl();
      // The peg is the rolled-back revision, so the URL is resolved as it existed then.
      SVNRevision pegRevision = SVNRevision.create(revisionInfo.getRevision());
      client.doMerge(
        url,
        pegRevision,
        Collections.singletonList(range),
        mergeTargetFile,
        SVNDepth.INFINITY,
        true,
        false,
        false,
        false);
    }
  }

  private static void copyPreviousRevision(FixedRevisionLocation revisionInfo, RepoPath target, ClientFactory clientManager, WorkingCopyListener listener, ExecutionSettings options, CancelFlag2 cancel) throws SVNException {
    File file = target.getFile();

    // The URL is found by walking upward from the target; if none is found, the rollback fails
    // before the repository is contacted.
    RepositoryLocation location = WorkingCopyUtils.resolveUrlUpward(target);
    if (location == null) {
      throw new ClientException("Could not determine URL of " + target.getFile());
    }
    // The session is opened at the repository root and is used for both node lookups below.
    RepositoryLocation repositoryRoot = RepositoryQueries.getRepositoryRoot(location, clientManager);
    SVNRepository repository = clientManager.createRepository(repositoryRoot, false);

    RepositoryLocation url = revisionInfo.getLocation();
    long revision = revisionInfo.getRevision();

    // The node is looked up one revision earlier; for revision 42 that is revision 41, the last
    // state before the change.
    RepositoryNode node = RepositoryNode.openAt(repository, new FixedRevisionLocation(url, revision - 1));

    // The item must have existed as a file or directory before the revision, otherwise there is
    // nothing to restore.
    if (!node.isFile() && !node.isDirectory()) {
      // File does not exist in previous revision either... so can't copy it.
      throw new ClientException("Can't rollback " + file + " as it does not exist locally nor in repository.");
    }

    RepositoryNode currentNode = RepositoryNode.openAt(repository, revisionInfo);

    // The item must also be absent at the revision itself, meaning that revision deleted it; if it
    // is still present, copying is refused.
    if (currentNode.isFile() || currentNode.isDirectory()) {
      throw new ClientException("Can't rollback " + file + " as it does not exist locally but is not removed in repository either.");
    }

    SVNCopyClient copyClient = clientManager.createCopyClient(listener.createEventHandler(options, cancel));
    // The copy source is the location at revision minus one, and it is copied to the local target
    // path with the listener's event handler.
    copyClient.doCopy(CopySourceUtils.copySourceOf(node.getLocation(), SVNRevision.create(revision - 1)), file, false, false, true);
  }
}
