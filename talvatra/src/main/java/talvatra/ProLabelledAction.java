/*
 * Gates an action on a Validatable. If the verifier is valid, the original action is returned
 * unchanged. Otherwise a replacement is returned that does nothing, reports that it cannot
 * execute, and takes the original title with the Pro prefix added by its setTitle override. create
 * is identical to wrap.
 */
package talvatra;

public final class ProLabelledAction extends Action2 {
  public static Action2 wrap(Action2 action, Validatable verifier) {
    if (verifier.isValid()) {
      return action;
    } else {
      Action2 fallback = new ProLabelledAction();
      fallback.setTitle(action.getTitle());
      return fallback;
    }
  }

  public static Action2 create(Action2 action, Validatable verifier) {
    return wrap(action, verifier);
  }

  public ProLabelledAction() {
    this.initialize();
  }

  @Override
  public void execute() {
  }

  @Override
  protected boolean canExecute() {
    return false;
  }

  @Override
  public void setTitle(String title) {
    super.setTitle(EditionComponents.proLabel(title));
  }
}
