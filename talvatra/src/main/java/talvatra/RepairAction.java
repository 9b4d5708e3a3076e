package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

/**
 * Modify > Repair: mends what was moved or removed in the working copy without Subversion. One
 * missing file together with one unversioned file is repaired as a move (the history follows the
 * file to its new place, which keeps its content); missing files alone are repaired as removals,
 * scheduled for deletion.
 */
public final class RepairAction extends ConditionalAction {

  public static RepairAction create(ActionContext actionContext, Context context) {
    return new RepairAction(actionContext, context);
  }

  private RepairAction(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  /**
   * The move pair as {missing, unversioned}, or null when the items are not such a pair.
   */
  static ConflictEntry[] findMove(List items) {
    if (items.size() != 2) {
      return null;
    }
    final ConflictEntry first = (ConflictEntry) items.get(0);
    final ConflictEntry second = (ConflictEntry) items.get(1);
    if (first.getWorkingStatus() == NodeStatus3.missing && second.getWorkingStatus() == NodeStatus3.unversioned) {
      return new ConflictEntry[] {first, second};
    }
    if (second.getWorkingStatus() == NodeStatus3.missing && first.getWorkingStatus() == NodeStatus3.unversioned) {
      return new ConflictEntry[] {second, first};
    }
    return null;
  }

  static boolean allMissing(List items) {
    for (Iterator it = items.iterator(); it.hasNext();) {
      if (((ConflictEntry) it.next()).getWorkingStatus() != NodeStatus3.missing) {
        return false;
      }
    }
    return !items.isEmpty();
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    return findMove(items.getItems()) != null || allMissing(items.getItems());
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    // Not reached: accepts takes only file table entries.
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    final ConflictEntry[] move = findMove(items.getItems());
    if (move != null) {
      if (!Dialogs.confirm("Repair", "Repair the move of '" + move[0].getName() + "' to '" + move[1].getName() + "'?", null, "Repair", false, context.getValueSource())) {
        return;
      }
      CommandJob.run(context, new RepairMoveTask(move[0].getLocation(), move[1].getLocation()), Messages.title("Repair Move"));
      return;
    }
    if (!Dialogs.confirm("Repair", "Schedule the missing files for removal?", null, "Repair", false, context.getValueSource())) {
      return;
    }
    CommandJob.run(context, new RepairRemovalTask(TreeUtil.collectPaths(items.getItems())), Messages.title("Repair Removal"));
  }

  /**
   * Records the move of a missing file to an unversioned one, leaving the file's content alone.
   */
  static final class RepairMoveTask implements CommandTask {
    private final RepoPath source;
    private final RepoPath target;

    RepairMoveTask(RepoPath source, RepoPath target) {
      this.source = source;
      this.target = target;
    }

    public void execute(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener,
                        ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
      final File targetFile = target.getLocalFile();
      clientFactory.createMoveClient(listener.createEventHandler(settings, cancelFlag)).doVirtualCopy(source.getLocalFile(), targetFile, true);
      scanListener.onItemAdded(LocationEntry2.of(source, false));
      scanListener.onItemAdded(LocationEntry2.of(target, false));
    }
  }

  /**
   * Schedules missing files for deletion; there is nothing left to delete on disk.
   */
  static final class RepairRemovalTask extends PerItemCommand {
    RepairRemovalTask(List paths) {
      super(paths, "Removing {0}");
    }

    @Override
    protected void processEntry(RepoPath path, ClientFactory provider, WorkingCopyListener wc, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 flag) throws SVNException {
      provider.createWCClient(wc.createEventHandler(settings, flag)).doDelete(path.getLocalFile(), true, false, false);
    }
  }
}
