package talvatra;

import java.io.IOException;

/**
 * Ends a running job early: the user cancelled it, or it failed in a way that was already
 * reported. The job runners catch it and stop without a further error message.
 */
public class CommitException extends RuntimeException {

  public CommitException(String message) {
    super(message);
  }

  public CommitException(IOException cause) {
    super(cause.getMessage(), cause);
  }

  /**
   * Throws when the flag says the user cancelled.
   */
  public static void checkCancelled(CancelFlag2 cancelFlag) {
    checkCancelled(cancelFlag, false);
  }

  /**
   * A null flag is allowed only when nullAllowed is set, and then never cancels.
   */
  public static void checkCancelled(CancelFlag2 cancelFlag, boolean nullAllowed) {
    if (cancelFlag == null && nullAllowed) return;
    if (Preconditions.checkNotNull(cancelFlag).isCancelled()) throw new CommitException("Cancelled");
  }
}
