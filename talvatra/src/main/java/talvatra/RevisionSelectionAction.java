/*
 * Base for annotate actions that work on the navigation model's selected revision. canRun allows
 * the action only when a revision is selected and the subclass accepts it; doAction passes that
 * revision to onRevisionSelected. Both read the revision from the model given at construction,
 * while the condition argument is only checked for null.
 */
package talvatra;

/**
 * Action implementation that checks whether the current revision of the given
 * revision controller fulfills some condition.
 */
abstract class RevisionSelectionAction extends NodeAction {
  private final RevisionNavigationModel model;

  protected abstract void onRevisionSelected(AnnotatedRevision revision);

  protected abstract boolean isRevisionAccepted(AnnotatedRevision revision);

  protected RevisionSelectionAction(RevisionNavigationModel controller) {
    super(controller);
    this.model = controller;
  }

  protected final boolean isCurrentRevisionValid(RevisionNavigationModel controller) {
    if (controller == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // Reads the model field, not the controller argument.
    AnnotatedRevision currentRevision = model.getSelectedRevision();
    return currentRevision != null && isRevisionAccepted(currentRevision);
  }

  protected final void applyToCurrentRevision(RevisionNavigationModel controller) {
    if (controller == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    AnnotatedRevision currentRevision = model.getSelectedRevision();
    // Fails when nothing is selected, so doAction expects canRun to have held.
    Preconditions.checkNotNull(currentRevision);
    onRevisionSelected(currentRevision);
  }

  @Override
  protected void doAction(Condition condition) {
    // A condition that is not a RevisionNavigationModel throws ClassCastException.
    applyToCurrentRevision((RevisionNavigationModel) condition);
  }

  @Override
  protected boolean canRun(Condition condition) {
    return isCurrentRevisionValid((RevisionNavigationModel) condition);
  }
}
