/*
 * Offers a tree view action that works out a peg revision for the selected change from its kind
 * and queues a LogTask for the change's URL. create returns null when the view's preferences are
 * not valid; otherwise the constructor registers the action with the view. canApply requires a
 * selected change with at least one revision. apply resolves the node's location through a status
 * scanner, builds log options and a ChangeLoader, and puts the task on the view's action queue.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

/**
 * Tree view action that queues a log task for the URL and
 * revision of the selected change.
 */
public final class ApplyChangesAction extends NodeAction<TreeLogView> {
  private final ValueSource handler;
  private final LogActionContext options;

  /**
   * Creates the action.
   * @return the action, or null if the tree view's preferences
   * do not enable it
   */
  @Nullable
  public static ApplyChangesAction create(TreeLogView view, LogActionContext ctx, ValueSource window) {
    if (!view.getPreferences().isValid()) {
      return null;
    }
    return new ApplyChangesAction(view, window, ctx);
  }

  // private
  private ApplyChangesAction(TreeLogView view, ValueSource target, LogActionContext ctx) {
    super(view);
    this.handler = target;
    this.options = ctx;
    // Registering in the constructor means every action that create returns is already known to
    // the view.
    view.registerAction(this);
  }

  protected boolean canApply(@NotNull TreeLogView treeView) {
    LabeledChange nodeChange = treeView.getSelectedChange();
    if (nodeChange == null) {
      return false;
    }
    // Either revision is enough, because apply falls back from the previous revision to the
    // change's own revision.
    return nodeChange.getPreviousRevision() != null || nodeChange.getRevision() != null;
  }

  protected void apply(@NotNull TreeLogView treeView) {
    LabeledChange change = treeView.getSelectedChange();
    RepositoryLocation repoUrl = change.getUrl();
    if (repoUrl == null) {
      return;
    }
    // prefer the previous revision, otherwise the change's revision
    long oldRev;
    if (change.getPreviousRevision() != null) {
      oldRev = change.getPreviousRevision();
    }
    else {
      // canApply guarantees that one of the two revisions is set, so on this branch the change's
      // own revision must be present.
      Preconditions.assertTrue(change.getRevision() != null);
      oldRev = change.getRevision();
    }
    long newRev = (change.getPreviousRevision() != null) ? change.getPreviousRevision().longValue() : oldRev;
    treeView.validateSelection();
    ClientProvider provider = treeView.getContext().getClientProvider();

    ValueSource target = this.handler;

    LocationEntry2 description = change.getNode();
    ClientFactory ops = provider.getClientFactory();
    RepositoryLocation validUrl;
    try {
      // A Subversion failure here is rethrown unchecked, and the finally block disposes the
      // factory whether or not resolving succeeds.
      validUrl = StatusUtils.resolveLocation(description.getLocation(), ops.createStatusScanner(null));
    }
    catch (SVNException error) {
      throw new UnexpectedStateException(error);
    }
    finally {
      ops.dispose();
    }
    if (repoUrl == null) {
      return;
    }
    Long pegRev = adjustedRevision(change.getAction(), oldRev);
    LogOptions operationOptions = new LogOptions(new FixedRange(0L, 1), false, false,
      LogCacheMode.UPDATE, false);
    ChangeLoader historyFilter = new ChangeLoader(operationOptions, description.isFile(), description.getLocation());
    // The repository URL is resolved against the layout that the settings find for the change's
    // URL.
    RepositoryLocation repositoryUrl = LogTask.resolveRepositoryUrl(validUrl,
        treeView.getSettings().getLayoutStore().findLayout(repoUrl, true));
    LogTask invertTask = new LogTask(RevisionLocation.ofNullable(repoUrl, pegRev), validUrl, repositoryUrl,
      operationOptions, options, historyFilter, provider, target);
    // The task only runs later from the view's queue, so apply returns without waiting for it.
    treeView.getActionQueue().enqueue(invertTask);
  }

  /**
   * For a deleted or merge-deleted change at revision 41 the peg becomes 42. Modified, replaced
   * and merge-modified changes get null, and any other action keeps 41.
   */
  @Nullable
  private static Long adjustedRevision(ChangeAction3 action, long oldRev) {
    if (action == ChangeAction3.DELETED
        || action == ChangeAction3.MERGE_DELETED) {
      return new Long(oldRev + 1);
    }
    else if (action == ChangeAction3.MODIFIED
        || action == ChangeAction3.REPLACED
        || action == ChangeAction3.MERGE_MODIFIED) {
      return null;
    }
    else {
      return new Long(oldRev);
    }
  }
}
