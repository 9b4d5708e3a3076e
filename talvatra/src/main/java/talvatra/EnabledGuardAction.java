/*
 * Wraps a non-null Action2 and runs its perform only if the delegate reports itself enabled at
 * that moment.
 */
package talvatra;

public final class EnabledGuardAction extends Action2 {
  private final Action2 myDelegate;

  public EnabledGuardAction(Action2 delegate) {
    myDelegate = Preconditions.checkNotNull(delegate);
  }

  @Override
  public void perform() {
    if (myDelegate.isEnabled()) {
      myDelegate.perform();
    }
  }
}
