/*
 * Gates and runs an action on the current action context. canRun refuses when no working copy is
 * open, or when the file items, the directory targets and the change-set selection are all empty,
 * and otherwise defers to the subclass's accepts. runAction repeats that check before running,
 * then hands the items to run when there are any, and the directory targets otherwise.
 */
package talvatra;

public abstract class ConditionalAction extends ContextualAction
{
  protected final Context context;

  protected ConditionalAction(ActionContext ctx, Context context)
  {
    super(ctx);
    this.context = Preconditions.checkNotNull(context);
  }

  protected abstract boolean accepts(ItemList items, TargetSet targets);

  protected abstract void run(ActionContext ctx, ItemList items);

  protected abstract void run(ActionContext ctx, TargetSet targets);

  protected final boolean canRun(ActionContext ctx)
  {
    if (ctx == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (context.getWorkingCopy() == null)
      return false;

    ItemList items = ctx.getItems();
    TargetSet targets = ctx.getTargets();

    if (items.getCount() == 0 && targets.getTargetCount() == 0 && ctx.getSelection().getTarget() == null)
      return false;

    return accepts(items, targets);
  }

  protected final void runAction(ActionContext ctx)
  {
    if (ctx == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (!canRun(ctx))
    {
      return;
    }

    ItemList items = ctx.getItems();
    TargetSet targets = ctx.getTargets();

    // Items win over targets. A change-set selection on its own passes canRun but reaches run with
    // the targets, which are then empty.
    if (items.getCount() > 0)
      run(ctx, items);
    else
      run(ctx, targets);
  }

  @Override
  protected void runAction(Condition ctx)
  {
    runAction((ActionContext)ctx);
  }

  @Override
  protected boolean canRun(Condition ctx)
  {
    return canRun((ActionContext)ctx);
  }
}
