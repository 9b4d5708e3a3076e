/*
 * Runs a callback against the status panel inside beginProcessing and endProcessing, with no
 * listener and a new token.
 */
package talvatra;

class ProcessingTask implements Runnable {

  final Callback operation;
  final StatusTreePanel manager;

  ProcessingTask(StatusTreePanel manager, Callback operation) {
    this.manager = manager;
    this.operation = operation;
  }

  public void run() {
    this.manager.beginProcessing(null, new CancellationToken(false));

    try {
      // A CommitException from the callback is swallowed, and the finally block still ends
      // processing.
      this.operation.execute(this.manager.statusPanel, NoOpCallback.INSTANCE);
    } catch (CommitException e) {
      // the operation was aborted; nothing more to do
    } finally {
      this.manager.endProcessing(null);
    }

  }

}
