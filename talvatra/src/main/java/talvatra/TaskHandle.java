/*
 * Tracks one dispatched task for LogCacheController: a cancel flag guarded by the handle's own
 * monitor, and a finish callback that removes the handle.
 */
package talvatra;

import javax.swing.SwingUtilities;

class TaskHandle implements OperationCallbacks {

  private boolean cancelled;

  final LogCacheController owner;

  TaskHandle(LogCacheController owner) {
    this.owner = owner;
  }

  /**
   * Locks the controller, which owns activeHandles; the last handle out posts the hide runnable.
   */
  public void onFinished() {
    synchronized (owner) {
      owner.activeHandles.remove(this);
      if (owner.activeHandles.isEmpty())
        SwingUtilities.invokeLater(new HideLoadingRunnable(this));
    }
  }

  public synchronized boolean isCancelled() {
    return cancelled;
  }

  public void onUpdate(boolean refresh) {
  }

  public synchronized void cancel() {
    cancelled = true;
  }
}
