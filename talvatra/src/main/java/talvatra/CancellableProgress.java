/*
 * Combines a progress sink and a cancel state in one object: fractions and text go straight to the
 * delegate, while cancellation is recorded in its own CancelState. onFinished clears the cancel
 * flag, finishes the state, blanks the text and resets the transfer panel, ready for the next
 * operation.
 */
package talvatra;

/**
 * A progress that tracks cancelling.
 */
public final class CancellableProgress implements OperationCallbacks, ExecutionSettings {
  /**
   * Owned by this object; its action is what getCancelHandler hands out.
   */
  private final CancelState cancelFlag = new CancelState();
  private final ExecutionSettings delegate;
  private final TransferStatusPanel progressCallback;

  public CancellableProgress(ExecutionSettings delegate, TransferStatusPanel progressCallback) {
    this.delegate = Preconditions.require(delegate);
    this.progressCallback = Preconditions.require(progressCallback);
  }

  public void setFraction(double fraction) {
    delegate.setFraction(fraction);
  }

  public void setText(String text) {
    delegate.setText(text);
  }

  public void onFinished() {
    // The flag is cleared before finish is called, and the text is blanked through the delegate
    // before the transfer panel is reset.
    setCancelled(false);
    cancelFlag.finish();

    setText(null);
    progressCallback.reset();
  }

  public boolean isCancelled() {
    return cancelFlag.isCancelled();
  }

  public void setCancelled(boolean cancelled) {
    cancelFlag.setCancelled(cancelled);
  }

  public Action2 getCancelHandler() {
    return cancelFlag.getAction();
  }

  public void reset() {
    cancelFlag.reset();
  }

}
