/*
 * Action that opens the abort-evaluation dialog. All three dependencies are checked for null at
 * construction, so perform cannot fail on a missing one.
 */
package talvatra;

/**
 * Action that shows the dialog to abort the evaluation.
 */
public final class RegistrationAction extends Action2 {
  private final ValueSource owner;
  private final AbstractInfoFile evaluation;
  private final RegistrationData registration;

  public RegistrationAction(AbstractInfoFile evaluation, ValueSource owner, RegistrationData registration) {
    this.evaluation = (AbstractInfoFile) Preconditions.checkNotNull(evaluation);
    this.owner = (ValueSource) Preconditions.checkNotNull(owner);
    this.registration = (RegistrationData) Preconditions.checkNotNull(registration);
  }

  @Override
  public void perform() {
    // The confirm result is ignored, because the dialog's close method does the actual work.
    Dialogs.confirm(new AbortEvaluationDialog(evaluation, owner, registration), owner);
  }
}
