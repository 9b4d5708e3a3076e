package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;

/**
 * Asks the handler's filter on the event dispatch thread whether to cancel; a cancellation is
 * stored in the handler, whose next check throws it.
 */
final class CheckCancelledRunnable implements Runnable {
  private final CancellableEventHandler handler;

  CheckCancelledRunnable(CancellableEventHandler handler) {
    this.handler = handler;
  }

  public void run() {
    try {
      handler.context.checkCancelled();
    } catch (SVNCancelException e) {
      synchronized (handler.cancelLock) {
        handler.cancelLock.setValue(e);
      }
    }
  }
}
