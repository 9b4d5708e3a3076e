/*
 * An action that opens a RegisterDialog for the given info file, context and registration data
 * through Dialogs.confirm. All three must be non-null when the action is constructed.
 */
package talvatra;

public final class RegisterAction extends Action2 {
  private final RegistrationData data;
  private final AbstractInfoFile infoFile;
  private final ValueSource context;

  public RegisterAction(AbstractInfoFile infoFile, ValueSource context, RegistrationData data) {
    this.context = (ValueSource)Preconditions.checkNotNull(context);
    this.infoFile = (AbstractInfoFile)Preconditions.checkNotNull(infoFile);
    this.data = (RegistrationData)Preconditions.checkNotNull(data);
  }

  @Override
  public void execute() {
    Dialogs.confirm(new RegisterDialog(context, infoFile, data), context);
  }
}
