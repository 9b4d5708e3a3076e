package talvatra;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Locks > Refresh Locks: reloads the repository's locks below every root of the working copy (and,
 * as the refresh settings say, below its externals) and brings the lock states of the files up to
 * date, the way the timed lock refresh (LockRefresher) does.
 */
public final class RefreshLocksAction extends ConditionalAction {
  private final RefreshSettings refreshSettings;

  public RefreshLocksAction(ActionContext actionContext, RefreshSettings refreshSettings, Context context) {
    super(actionContext, context);
    this.refreshSettings = Preconditions.checkNotNull(refreshSettings);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    return items.hasItems() || !targets.isEmpty();
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    refresh();
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    refresh();
  }

  private void refresh() {
    final WorkingCopy workingCopy = context.getWorkingCopy();
    final Set nodes = new LinkedHashSet();
    for (Iterator iterator = workingCopy.getNodes().iterator(); iterator.hasNext();) {
      final RootNode root = (RootNode) iterator.next();
      nodes.add(root);
      if (refreshSettings.isRemoteStateScanExternals()) {
        nodes.addAll(TreeUtil.collectReachable(root, root));
      }
    }
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      SimpleCommandJob.run(context, new LockInfoLoader(workingCopy, (NodeInfo) iterator.next()));
    }
  }
}
