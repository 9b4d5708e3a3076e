package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Handles Subversion events and forwards a stored cancellation
 * to the running operation.
 */
public final class CancellableEventHandler implements ISVNEventHandler {
  @NotNull
  final ValueHolder cancelLock;
  @NotNull
  final EventFilter context;

  /**
   * Creates a new event handler for the given context.
   * @param context  the context that this event handler belongs to
   */
  public CancellableEventHandler(EventFilter context) {
    this.context = Preconditions.assertNotNull(context);
    this.cancelLock = new ValueHolder();
  }

  /**
   * Passes an event on to the event dispatch thread.
   * @param event     the received event
   * @param eventKind the event progress
   */
  public void handleEvent(final SVNEvent event, double eventKind) {
    // Returns before the event is handled, because handling is queued for the event dispatch
    // thread.
    EdtChecks.runLaterOnEdt(new HandleEventRunnable(this, event, eventKind));
  }

  /**
   * Throws the stored cancellation exception, if one is set.
   * @throws org.tmatesoft.svn.core.SVNCancelException if a cancellation is stored.
   */
  public void checkCancelled() throws SVNCancelException {
    // The stored exception is read under cancelLock, so any code that stores a cancellation must
    // lock the same object.
    synchronized (cancelLock) {
      SVNCancelException error = (SVNCancelException) cancelLock.getValue();
      if (error != null) {
        // The stored exception is thrown again on every call for as long as it stays stored.
        throw error;
      }
    }
    // When nothing is stored, a follow-up check is queued on the event dispatch thread, and this
    // call does not wait for it.
    EdtChecks.runLaterOnEdt(new CheckCancelledRunnable(this));
  }
}
