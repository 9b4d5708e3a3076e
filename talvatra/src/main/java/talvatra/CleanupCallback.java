package talvatra;

/**
 * A callback that makes sure that the finish action is called, even in an error case.
 */
final class CleanupCallback implements Callback {

  private final Callback delegate;
  private final CancelGroup finishAction;

  // Constructors ==================================================================================

  public CleanupCallback(Callback delegate, CancelGroup finishAction) {
    Preconditions.require(delegate);
    Preconditions.require(finishAction);

    this.delegate = delegate;
    this.finishAction = finishAction;
  }

  // Interface implementations =====================================================================

  public void onEvent(ExecutionSettings handler, CancelFlag2 cancelFlag) {
    // CommitException from the delegate is swallowed, and any other exception propagates.
    // finishAction.resume() runs in every case.
    try {
      delegate.onEvent(handler, cancelFlag);
    } catch (CommitException e) {
      // ignored
    } finally {
      finishAction.resume();
    }
  }
}
