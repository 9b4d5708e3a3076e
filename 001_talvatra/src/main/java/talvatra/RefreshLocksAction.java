package talvatra;

import java.util.Collection;

/**
 * Locks > Refresh Locks: asks the repository for the locks of the selected files, or of all files
 * below the selected directories, together with their remote state, whether or not the refresh
 * settings scan locks otherwise.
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
    refresh(items.getEntries(), false);
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    refresh(targets.getTargets(), true);
  }

  /**
   * The refresh settings with lock scanning on; nothing is refreshed when a node is no longer in
   * the working copy.
   */
  private void refresh(Collection nodes, boolean recursive) {
    final RefreshSettings settings = new RefreshSettings();
    settings.setRemoteStateScanExternals(refreshSettings.isRemoteStateScanExternals());
    settings.setRemoteStateScanLocks(true);
    final SimpleCommand command = RemoteStateRefresher.create(context.getWorkingCopy(), TreeUtil.collectPaths(nodes), recursive,
        settings, context.getRepositoryInfo());
    if (command != null) {
      context.getCommandExecutor().execute(SimpleCommandJob.create(context, command));
    }
  }
}
