package talvatra;

import java.util.List;
import java.util.Set;

/**
 * Schedules each path for removal from version control, one working-copy client call per path;
 * deleteLocally also deletes the local copies, force removes modified items too.
 */
final class RemoveTask extends PerItemCommand {
  /**
   * The file states the remove action accepts in the file table, whatever else is selected.
   */
  public static final Set ALWAYS_ENABLED = NodeStatus3.setOf(NodeStatus3.unchanged, NodeStatus3.modified,
      NodeStatus3.merged, NodeStatus3.missing, NodeStatus3.added, NodeStatus3.copied, NodeStatus3.replaced,
      NodeStatus3.historyScheduled);

  /**
   * The directory kinds the remove action accepts in the tree: versioned ones.
   */
  public static final Set ACTIONABLE = NodeKind2.VERSIONED;

  private final boolean deleteLocally;
  private final boolean force;

  public RemoveTask(List paths, boolean deleteLocally, boolean force) {
    super(paths, "Removing {0}");
    this.deleteLocally = deleteLocally;
    this.force = force;
  }

  @Override
  protected void processEntry(RepoPath path, ClientFactory clientFactory, WorkingCopyListener listener,
                              ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag)
      throws org.tmatesoft.svn.core.SVNException {
    log.info("Removing " + path);
    clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag))
        .doDelete(path.getFile(), force, deleteLocally, false);
    // The path is rescanned so the entry shows its new state.
    scanListener.onPathChanged(path);
  }
}
