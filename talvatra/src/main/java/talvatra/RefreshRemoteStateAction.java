package talvatra;

import java.util.Collection;

/**
 * Query > Refresh Remote State: asks the repository for the remote state (newer revisions and, as
 * the refresh settings say, locks) of the selected files, or of the selected directories with all
 * they hold.
 */
public class RefreshRemoteStateAction extends ConditionalAction {
  private final SettingsProvider2 settings;

  public static RefreshRemoteStateAction create(ActionContext actionContext, SettingsProvider2 settings, Context context) {
    // The remote state builder needs a valid licence: without one the item is a "(Pro)" placeholder.
    return context.getRepositoryInfo().isValid() ? new RefreshRemoteStateAction(actionContext, settings, context) : null;
  }

  RefreshRemoteStateAction(ActionContext actionContext, SettingsProvider2 settings, Context context) {
    super(actionContext, context);
    this.settings = Preconditions.checkNotNull(settings);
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
   * Nothing is refreshed when a node is no longer in the working copy.
   */
  private void refresh(Collection nodes, boolean recursive) {
    final SimpleCommand command = RemoteStateRefresher.create(context.getWorkingCopy(), TreeUtil.collectPaths(nodes), recursive,
        settings.getSettings(), context.getRepositoryInfo());
    if (command != null) {
      context.getCommandExecutor().execute(SimpleCommandJob.create(context, command));
    }
  }
}
