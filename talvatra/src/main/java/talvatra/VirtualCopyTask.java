/*
 * Registers detected moves with the working copy through SVNMoveClient.doVirtualCopy with move set
 * to true. Before each move, performVirtualCopy rechecks with isMovable that the move is still
 * valid. If the target's parent is unversioned, it adds that parent first. run creates one status
 * lookup, shares it across all moves, and checks for cancellation before each one.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNMoveClient;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public final class VirtualCopyTask implements CommandTask {
  private final Set moves;

  /**
   * SneakyThrows lets the checked SVNException from the SVN client calls escape without a throws
   * clause.
   */
  @SneakyThrows
  public static void performVirtualCopy(RepoPath source, RepoPath target, boolean move, ClientFactory context, WorkingCopyListener workingCopy, StatusLookup statuses, ExecutionSettings settings, CancelFlag2 commitMonitor) {
    // The ClientException propagates out of run, so the remaining moves in the set are not
    // processed.
    if (!isMovable(source, target, statuses)) {
      throw new ClientException("Can't process move from " + source.getPath() + " to " + target.getPath());
    }

    NodeKind2 parentKind = StatusUtils.fetchStatus(target.getParent(true), statuses);
    // isMovable accepts an UNVERSIONED target parent, so that parent is added here, with depth
    // EMPTY so only the directory itself is added, before the copy can be registered.
    if (parentKind == NodeKind2.UNVERSIONED) {
      SVNWCClient client = context.createWCClient(workingCopy.createEventHandler(settings, commitMonitor));
      File parent = target.getParent(true).getFile();
      client.doAdd(parent, false, false, true, SVNDepth.EMPTY, false, false, true);
      // The parent is marked dirty in the status lookup that run shares across all moves, which
      // later moves reuse.
      statuses.markDirty(parent, true);
    }

    SVNMoveClient client = context.createMoveClient(workingCopy.createEventHandler(settings, commitMonitor));
    File sourceFile = source.getFile();
    File targetFile = target.getFile();

    CommandRouter.log("Virtual copy " + source.getPath() + " to " + target.getPath() + "(move=" + move + ")");
    client.doVirtualCopy(sourceFile, targetFile, move);
  }

  public VirtualCopyTask(Set moves) {
    this.moves = moves;
  }

  public void run(ClientFactory context, WorkingCopyListener workingCopy, ScanListener2 handler, ExecutionSettings settings, CancelFlag2 commitMonitor) {
    StatusLookup statuses = context.createStatusWrapper(null);
    for (Iterator i = moves.iterator(); i.hasNext();) {
      MoveCandidate move = (MoveCandidate)i.next();
      CommitException.checkCancelled(commitMonitor);
      performVirtualCopy(move.getSource(), move.getTarget(), true, context, workingCopy, statuses, settings, commitMonitor);
    }
  }

  /**
   * Repeats matchPair's file checks at execution time: the source must be gone and the target
   * present. A source parent with unknown (null) status passes, but the target parent's status
   * must be known and either versioned or UNVERSIONED.
   */
  private static boolean isMovable(RepoPath source, RepoPath target, StatusLookup statuses) {
    File sourceFile = source.getFile();
    File targetFile = target.getFile();
    if (sourceFile.exists() || !FileUtil.isPresent(targetFile, false)) {
      return false;
    }

    NodeKind2 kind = StatusUtils.fetchStatus(source.getParent(true), statuses);
    if (kind != null && !kind.isVersioned()) {
      return false;
    }

    kind = StatusUtils.fetchStatus(target.getParent(true), statuses);
    return kind != null && (kind.isVersioned() || kind == NodeKind2.UNVERSIONED);
  }
}
