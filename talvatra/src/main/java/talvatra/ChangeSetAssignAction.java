/*
 * Context action that deletes the change set of the selected change-set group. create returns null
 * instead of an action when the repository info reports it unavailable. The constructor registers
 * the action with its context. The action applies only while a ChangeSetGroup is selected. On
 * apply it builds a ChangeSetOperation, with the working copy as both callback and source, and
 * asks it to delete the group's change set from the working copy's change-set model.
 */
package talvatra;

public final class ChangeSetAssignAction extends ContextualAction {
  private final Context context;

  /**
   * Callers must handle a null result; it is returned whenever the repository is not available.
   */
  public static ChangeSetAssignAction create(final ActionContext consumer, final Context workbenchContext) {
    if (!workbenchContext.getRepositoryInfo().isAvailable()) {
      return null;
    }

    return new ChangeSetAssignAction(consumer, workbenchContext);
  }

  private ChangeSetAssignAction(final ActionContext consumer, final Context workbenchContext) {
    super(consumer);
    this.context = workbenchContext;
    consumer.addAction(this);
  }

  protected boolean isApplicable(final ActionContext appFrame) {
    if (appFrame == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final ProjectNode projectNode = appFrame.getSelectedNode(true);
    // Any other selection, including none, makes the action inapplicable.
    return projectNode instanceof ChangeSetGroup;
  }

  protected void applyTo(final ActionContext appFrame) {
    if (appFrame == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final WorkingCopy workingCopy = context.getWorkingCopy();
    final ChangeSetGroup group = (ChangeSetGroup) appFrame.getSelectedNode(true);

    final ChangeSetOperation operation = new ChangeSetOperation(workingCopy,
                                                                context.getWorkingCopy(),
                                                                context.getClientProvider(),
                                                                context.getRunnableManager(),
                                                                context.getValueSource());
    // The value host is passed twice: once when the operation is built and once here.
    operation.deleteChangeSet(group.getChangeSet(),
                              workingCopy.getChangeSet(),
                              context.getValueSource());
  }

  @Override
  protected void applyToNode(final Condition appFrame) {
    // Casts without a check; the condition must be an ActionContext or a ClassCastException is
    // thrown.
    applyTo((ActionContext) appFrame);
  }

  @Override
  protected boolean isApplicableTo(final Condition consumer) {
    return isApplicable((ActionContext) consumer);
  }
}
