package talvatra;

import java.util.Collection;

/**
 * Modify > Resolve: asks how the conflicts of the selected items are resolved (merged, mine,
 * theirs ...) and to what depth, then marks them resolved that way.
 */
public final class MarkResolvedAction extends ConditionalAction {
  private final RecursionSettingsSource settings;

  public MarkResolvedAction(ActionContext actionContext, RecursionSettingsSource settings, Context context) {
    super(actionContext, context);
    this.settings = Preconditions.checkNotNull(settings);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    // A directory's tree conflict is no kind of its own: the node carries it beside its kind.
    return items.hasItems() ? items.allConflicted() : targets.contains(ResolveOperation.CONFLICT_STATUSES, true)
        || targets.getSingleTarget() != null && targets.getSingleTarget().hasTreeConflict();
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    resolve(items.getEntries(), false);
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    resolve(targets.getTargets(), true);
  }

  /**
   * Files are resolved to the chosen depth, directories always with all they hold, as the shell
   * command does.
   */
  private void resolve(Collection nodes, boolean directories) {
    final ValueSource valueSource = context.getValueSource();
    final ResolveDialog dialog = new ResolveDialog(settings, valueSource);
    dialog.setChoicesEnabled(true);
    if (!Dialogs.confirm(dialog, valueSource)) {
      return;
    }
    final SvnDepth2 depth = directories ? SvnDepth2.INFINITY : dialog.getDepth();
    CommandJob.run(context, new ResolveOperation(TreeUtil.collectPaths(nodes), depth, dialog.getChoice(), valueSource), Messages.get("Mark Resolved"));
  }
}
