/*
 * Action that, for a non-empty item selection, starts a ChangeExecutableCommand job on the
 * selected paths; runs with a target set do nothing.
 */
package talvatra;

public final class ExecutablePropertyCommand extends ConditionalAction {
  private ExecutablePropertyDialog cache;

  public ExecutablePropertyCommand(final ActionContext actionContext, final Context context) {
    super(actionContext, context);

    actionContext.register(this);
  }

  @Override
  protected boolean accepts(final ItemList items, final TargetSet targets) {
    return items.hasItems();
  }

  @Override
  protected void run(final ActionContext actionContext, final TargetSet targets) {
  }

  @Override
  protected void run(final ActionContext actionContext, final ItemList items) {
    // The dialog is created once on first use, and the same instance is passed to every later job.
    if (cache == null) {
      cache = new ExecutablePropertyDialog();
    }

    CommandJob.run(context, new ChangeExecutableCommand(context.getValueSource(), cache, TreeUtil.collectPaths(items.getItems()), context), Messages.title("Get Executable-Property"));
  }
}
