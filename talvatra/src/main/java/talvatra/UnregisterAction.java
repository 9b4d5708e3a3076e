package talvatra;

/**
 * Help > Abort Evaluation: asks, in a fresh dialog each time, whether the evaluation is to end;
 * the dialog does the rest.
 */
public final class UnregisterAction extends Action2 {
  private final AbstractInfoFile infoFile;
  private final ValueSource context;
  private final RegistrationData data;

  public UnregisterAction(AbstractInfoFile infoFile, ValueSource context, RegistrationData data) {
    this.infoFile = Preconditions.checkNotNull(infoFile);
    this.context = Preconditions.checkNotNull(context);
    this.data = Preconditions.checkNotNull(data);
  }

  @Override
  public void execute() {
    Dialogs.confirm(new AbortEvaluationDialog(infoFile, context, data), context);
  }
}
