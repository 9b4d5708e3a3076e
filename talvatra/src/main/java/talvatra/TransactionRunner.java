package talvatra;

import java.awt.Cursor;

/**
 * Runs the operations of the transactions window one after another on a worker thread of its
 * own. A scheduled operation reports to the window's progress; while any runs, the window shows
 * the wait cursor and the model's actions are paused.
 */
public final class TransactionRunner implements ProjectEventSource, RunnableQueueListener {
  private final ExecutionSettings progress;
  private final OperationCallbacks completion;
  private final StatusBar statusBar;
  private final RunnableManager manager;
  private TransactionModel model;

  public TransactionRunner(CancellableProgress progress, CancellableProgress completion, StatusBar statusBar) {
    this.progress = Preconditions.checkNotNull(progress);
    this.completion = Preconditions.checkNotNull(completion);
    this.statusBar = Preconditions.checkNotNull(statusBar);
    this.manager = RunnableManager.create(this);
  }

  public synchronized void setModel(TransactionModel model) {
    this.model = model;
  }

  public void dispatch(Callback task, ExecutionSettings settings, OperationCallbacks callback) {
    manager.dispatch(task, settings, callback);
  }

  public void schedule(Callback task) {
    dispatch(task, progress, completion);
  }

  /**
   * Stops the worker; what is still queued is dropped.
   */
  public void dispose() {
    manager.shutdown();
  }

  public void onStart(Runnable runnable) {
    setBusy(true);
  }

  public void onFinish(Runnable runnable) {
  }

  public void onIdle() {
    setBusy(false);
  }

  private void setBusy(final boolean busy) {
    final TransactionModel current;
    synchronized (this) {
      current = model;
    }
    EdtChecks.runLaterOnEdt(new Runnable() {
      public void run() {
        if (busy) {
          statusBar.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
          statusBar.restoreCursor();
        }
        if (current != null) {
          current.setEnabled(busy);
        }
      }
    });
  }
}
