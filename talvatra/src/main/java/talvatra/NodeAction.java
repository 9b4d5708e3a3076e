package talvatra;

/**
 * An action built on a condition (a selection, view or model): it is enabled only while the
 * condition holds and the subclass accepts it, and it runs on it. Subclasses override one run
 * hook and one enable hook that receive the condition; the hooks of a kind hand on to the next,
 * so whichever one a subclass overrides takes part. When the condition is a Base, the action is
 * refreshed whenever the condition changes.
 */
public class NodeAction<T extends Condition> extends Action2 {
  private final T context;

  public NodeAction(T context) {
    this.context = Preconditions.checkNotNull(context);
    if (context instanceof Base) {
      ((Base) context).register(this);
    }
  }

  public T getContext() {
    return context;
  }

  public T getTarget() {
    return getContext();
  }

  public T getSelectionModel() {
    return getContext();
  }

  // Running ======================================================================================

  /**
   * Runs the hooks on the condition, then refreshes the enabled state unless the action says
   * otherwise.
   */
  @Override
  public void perform() {
    perform(context);
    if (requiresRefresh()) {
      refreshState();
    }
  }

  protected boolean requiresRefresh() {
    return true;
  }

  protected void perform(T condition) {
    doAction(condition);
  }

  protected void doAction(T condition) {
    doMove(condition);
  }

  protected void doMove(T condition) {
    doRemove(condition);
  }

  protected void doRemove(T condition) {
    deleteProxy(condition);
  }

  protected void deleteProxy(T condition) {
    applyToNode(condition);
  }

  protected void applyToNode(T condition) {
    onEnterGeneric(condition);
  }

  protected void onEnterGeneric(T condition) {
    performAction(condition);
  }

  protected void performAction(T condition) {
    execute(condition);
  }

  protected void execute(T condition) {
    runAction(condition);
  }

  protected void runAction(T condition) {
    executeAction(condition);
  }

  protected void executeAction(T condition) {
    doRun(condition);
  }

  protected void doRun(T condition) {
    apply(condition);
  }

  protected void apply(T condition) {
    onValidate(condition);
  }

  /**
   * Last run hook on the condition as such; it hands the condition on to the hooks that take it
   * under one of its other types, then to the run hooks without the condition.
   */
  protected void onValidate(T condition) {
    if (condition instanceof ActionTarget) {
      execute((ActionTarget) condition);
    }
    if (condition instanceof ActionSource) {
      perform((ActionSource) condition);
    }
    if (condition instanceof ActionSelection) {
      perform((ActionSelection) condition);
    }
    if (condition instanceof Selection) {
      performAction((Selection) condition);
    }
    performAction();
  }

  protected void execute(ActionTarget target) {
    doExecute(target);
  }

  protected void doExecute(ActionTarget target) {
  }

  protected void perform(ActionSource source) {
  }

  protected void perform(ActionSelection selection) {
  }

  protected void performAction(Selection selection) {
  }

  // Enabling =====================================================================================

  @Override
  protected boolean canExecute() {
    return super.canExecute() && context.isSatisfied() && canPerform(context);
  }

  protected boolean canPerform(T condition) {
    return accepts(condition);
  }

  protected boolean accepts(T condition) {
    return canMove(condition);
  }

  protected boolean canMove(T condition) {
    return canRemove(condition);
  }

  protected boolean canRemove(T condition) {
    return isApplicableTo(condition);
  }

  protected boolean isApplicableTo(T condition) {
    return isAvailable(condition);
  }

  protected boolean isAvailable(T condition) {
    return isApplicable(condition);
  }

  protected boolean isApplicable(T condition) {
    return canEnterGeneric(condition);
  }

  protected boolean canEnterGeneric(T condition) {
    return canRun(condition);
  }

  protected boolean canRun(T condition) {
    return canApply(condition);
  }

  protected boolean canApply(T condition) {
    return canExecute(condition);
  }

  protected boolean canExecute(T condition) {
    return validate(condition);
  }

  protected boolean validate(T condition) {
    return isEnabled(condition);
  }

  protected boolean isEnabled(T condition) {
    return isEnabledFor(condition);
  }

  protected boolean isEnabledFor(T condition) {
    return isValid(condition);
  }

  /**
   * Last enable hook on the condition as such; the hooks that take it under one of its other
   * types must agree as well.
   */
  protected boolean isValid(T condition) {
    return (!(condition instanceof ActionTarget) || isApplicable((ActionTarget) condition))
        && (!(condition instanceof ActionSource) || isEnabled((ActionSource) condition))
        && (!(condition instanceof ActionSelection) || isEnabledFor((ActionSelection) condition))
        && (!(condition instanceof Selection) || isEnabled((Selection) condition));
  }

  protected boolean isApplicable(ActionTarget target) {
    return canExecute(target);
  }

  protected boolean canExecute(ActionTarget target) {
    return true;
  }

  protected boolean isEnabled(ActionSource source) {
    return true;
  }

  protected boolean isEnabledFor(ActionSelection selection) {
    return true;
  }

  protected boolean isEnabled(Selection selection) {
    return true;
  }
}
