/*
 * Menu action for working-copy cleanup. It enables itself only for versioned targets, hands the
 * actual work to a CleanupChecker, and registers itself with the action context once built.
 */
package talvatra;

public final class CleanupAction extends ConditionalAction {
  private final ActionDelegate checker;

  public CleanupAction(final ActionContext actionContext, final Context context) {
    super(actionContext, context);

    checker = new CleanupChecker(
      CleanupStrings.getActionName(),
      context);

    actionContext.register(this);
  }

  @Override
  protected boolean accepts(final ItemList items, final TargetSet targets) {
    if (!targets.hasTargets(true))
      return false;

    if (!targets.hasFlag(CleanupOperation.CLEANUP_FLAGS, true))
      return false;

    return true;
  }

  @Override
  protected void run(final ActionContext actionContext, final TargetSet targets) {
    checker.execute(targets);
  }

  @Override
  protected void run(final ActionContext actionContext, final ItemList items) {
    checker.onSelection(items);
  }
}
