/*
 * Context action that moves the selected change set one position within the working copy's
 * change-set model. The forward factory sets direction +1 and the backward factory sets -1. Either
 * factory returns null when the repository is unavailable. The action applies only when a
 * ChangeSetGroup is selected and the model reports the move possible in that direction. Applying
 * passes the change set, the model and the direction to ChangeSetOperation.moveChangeSet.
 */
package talvatra;

public final class RevisionStepAction extends ContextualAction {
  private final int direction;
  private final Context context;

  public static RevisionStepAction createForward(final ActionContext actionFrame, final Context workbenchContext) {
    if (!workbenchContext.getRepositoryInfo().isAvailable()) {
      return null;
    }

    return new RevisionStepAction(actionFrame, +1, workbenchContext);
  }

  public static RevisionStepAction createBackward(final ActionContext actionFrame, final Context workbenchContext) {
    if (!workbenchContext.getRepositoryInfo().isAvailable()) {
      return null;
    }

    return new RevisionStepAction(actionFrame, -1, workbenchContext);
  }

  private RevisionStepAction(final ActionContext appFrame, final int direction, final Context workbenchContext) {
    super(appFrame);

    // Only steps of +1 or -1 are accepted.
    Preconditions.check(Math.abs(direction) == 1);

    this.direction = direction;
    this.context = workbenchContext;

    appFrame.addAction(this);
  }

  protected boolean isApplicable(final ActionContext appFrame) {
    if (appFrame == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final ProjectNode projectNode = appFrame.getSelectedNode(true);
    if (!(projectNode instanceof ChangeSetGroup)) {
      return false;
    }

    final ChangeSetGroup node = (ChangeSetGroup) projectNode;

    // Calls the model without a null check; the working copy must have a change-set model whenever
    // a ChangeSetGroup is selected.
    return context.getWorkingCopy().getChangeSet().canMoveChangeSet(node.getChangeSet(), direction);
  }

  protected void applyTo(final ActionContext appFrame) {
    if (appFrame == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final WorkingCopy workingCopy = context.getWorkingCopy();

    // Cast relies on isApplicable having approved the same selection.
    final ChangeSetGroup group = (ChangeSetGroup) appFrame.getSelectedNode(true);

    final ChangeSetOperation operation = new ChangeSetOperation(workingCopy,
                                                                context.getWorkingCopy(),
                                                                context.getClientProvider(),
                                                                context.getRunnableManager(),
                                                                context.getValueSource());
    operation.moveChangeSet(group.getChangeSet(),
                            workingCopy.getChangeSet(),
                            direction);
  }

  @Override
  protected void applyToNode(final Condition appFrame) {
    // Casts without a check; a non-ActionContext condition throws ClassCastException.
    applyTo((ActionContext) appFrame);
  }

  @Override
  protected boolean isApplicableTo(final Condition consumer) {
    return isApplicable((ActionContext) consumer);
  }
}
