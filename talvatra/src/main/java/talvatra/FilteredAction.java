/*
 * Gates and runs an action over three kinds of selection: file items, a change-set selection and
 * directory targets. canRun refuses when no working copy is open or all three are empty, and
 * otherwise asks the subclass's accepts with all three. runAction repeats the check, then calls
 * one run overload, choosing in that order of priority.
 */
package talvatra;

public abstract class FilteredAction extends ContextualAction
{
  protected final Context context;

  protected FilteredAction(ActionContext ctx, Context context)
  {
    super(ctx);
    this.context = Preconditions.checkNotNull(context);
  }

  protected abstract boolean accepts(ItemList items, TargetSet targets, ChangeSelection selection);

  protected abstract void run(ActionContext ctx, ItemList items);

  protected abstract void run(ActionContext ctx, TargetSet targets);

  protected abstract void run(ActionContext ctx, ChangeSelection selection);

  protected final boolean canRun(ActionContext ctx)
  {
    if (ctx == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (context.getWorkingCopy() == null)
      return false;

    ItemList items = ctx.getItems();
    TargetSet targets = ctx.getTargets();
    ChangeSelection selection = ctx.getSelection();

    if (items.getCount() == 0 && targets.getTargetCount() == 0 && selection.getTarget() == null)
      return false;

    return accepts(items, targets, selection);
  }

  protected final void runAction(ActionContext ctx)
  {
    if (ctx == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (!canRun(ctx))
      return;

    ItemList items = ctx.getItems();
    TargetSet targets = ctx.getTargets();
    ChangeSelection selection = ctx.getSelection();

    // Items win over a change-set selection, which wins over targets. selection.isEmpty tests the
    // same target that canRun read, so if the context answers as it did for canRun, one branch is
    // taken.
    if (items.getCount() > 0)
      run(ctx, items);
    else if (!selection.isEmpty())
      run(ctx, selection);
    else if (targets.getTargetCount() > 0)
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
