package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;
import org.tmatesoft.svn.core.wc.SVNWCClient;

/**
 * Marks the conflicts of the given paths resolved with the chosen version, each path to the
 * chosen depth.
 */
public final class ResolveOperation implements CommandTask {
  /** Directory states that can be resolved. */
  public static final Set CONFLICT_STATUSES = NodeKind2.of(NodeKind2.CONFLICT);
  /** File states that can be resolved. */
  public static final Set TREE_CONFLICT_STATUSES = NodeStatus3.setOf(NodeStatus3.conflict);

  private final List paths;
  private final SvnDepth2 depth;
  private final SVNConflictChoice choice;

  /**
   * The owner of the command's dialogs is not needed once the choice is made.
   */
  public ResolveOperation(List paths, SvnDepth2 depth, SVNConflictChoice choice, ValueSource owner) {
    this.paths = new ArrayList(paths);
    this.depth = depth;
    this.choice = choice;
  }

  public void execute(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener,
                      ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    log.info("Resolve " + paths + " (depth=" + depth + ", choice=" + choice + ")");
    final SVNWCClient client = clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag));
    final ProgressIterator progress = new ProgressIterator(paths, settings, "Resolving {0}");
    while (progress.hasNext()) {
      final RepoPath path = progress.nextEntry();
      final File file = path.getFile();
      client.doResolve(file, depth.toSvnDepth(), choice);
      scanListener.onPathUpdated(path, Boolean.valueOf(file.isDirectory()));
    }
  }
}
