/*
 * Adapts SVNKit progress and cancel checks to the application's progress sink and cancel flag.
 * Progress fractions are passed through Ranges.clamp with bounds 0.0 and 1.0 before reaching the
 * sink, and a cancel check throws SVNCancelException with error code CANCELLED once the flag
 * reports cancellation.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Cancellable SVNKit event handler.
 */
public final class CancellableEventHandler2 implements EventFilter {
  private final ExecutionSettings progress;
  private final CancelFlag2 cancelCheck;

  /**
   * @param cancelCheck may be <code>null</code>
   */
  public static void checkCancelled(CancelFlag2 cancelCheck) throws SVNCancelException {
    // A null flag means nothing can cancel the operation, so no exception is thrown.
    if (cancelCheck != null && cancelCheck.isCancelled()) {
      throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Operation Cancelled"));
    }
  }

  /**
   * @param cancelCheck may be <code>null</code>
   */
  public CancellableEventHandler2(ExecutionSettings progress, CancelFlag2 cancelCheck) {
    this.progress = progress;
    this.cancelCheck = cancelCheck;
  }

  public void onProgress(SVNEvent event, double fraction) {
    progress.setFraction(Ranges.clamp(0.0, fraction, 1.0));
  }

  public void checkCancelled() throws SVNCancelException {
    checkCancelled(cancelCheck);
  }
}
