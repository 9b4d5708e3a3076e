/*
 * Refreshes a target and is available on macOS at all times, elsewhere only when the condition
 * provider has a project. On macOS it refreshes the host itself, elsewhere the host's view. The
 * constructor registers the action with its context.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ConditionalAction2 extends ContextualAction {

  private final ActionHost target;
  private final ProjectProvider condition;

  public ConditionalAction2(ActionContext actionContext, ActionHost target, ProjectProvider condition) {
    super(actionContext);
    this.target = Preconditions.require(target);
    this.condition = Preconditions.require(condition);
    actionContext.register(this);
  }

  protected boolean isAvailable(@NotNull ActionContext actionContext) {
    return Platform.isMacOs() || condition.getProject() != null;
  }

  protected void performAction(@NotNull ActionContext actionContext) {
    if (Platform.isMacOs()) {
      target.refresh();
    } else {
      target.getView().refresh();
    }
  }

  @Override
  protected void execute(Condition environment) {
    // Both overrides cast the Condition to ActionContext, so any other type raises
    // ClassCastException.
    performAction((ActionContext) environment);
  }

  @Override
  protected boolean isAvailable(Condition environment) {
    return isAvailable((ActionContext) environment);
  }
}
