/*
 * Runs an inner project task inside a background host's busy state. The host is marked busy, the
 * inner task gets a progress that mirrors into the host and a flag combining the caller's flag
 * with the host's cancel state, and afterwards the host's callbacks are finished and busy is
 * cleared, even when the task throws.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

final class OperationWrapper extends AbstractProjectTask {

  private final AbstractProjectTask inner;
  final BackgroundTaskHost host;

  // Construction ==================================================================================

  public OperationWrapper(AbstractProjectTask inner, BackgroundTaskHost host) {
    // Reuses the inner task's session and error handler.
    super(inner.getSession(), inner.getErrorHandler());
    this.inner = inner;
    this.host = host;
  }

  // Main functionality ============================================================================

  @Override
  protected void execute(ClientFactory clients, ExecutionSettings progress, CancelFlag2 cancelFlag) throws SVNException {
    final OperationCallbacks cancellable = host.getCancellable();
    host.startBusy();
    try {
      inner.execute(clients, new ForwardingProgress(this, progress), new CompositeFlag(this, cancelFlag, cancellable));
    } finally {
      // onFinished runs before stopBusy, so the cancel state is cleared and the text blanked
      // before the cursor is restored.
      cancellable.onFinished();
      host.stopBusy();
    }
  }
}
