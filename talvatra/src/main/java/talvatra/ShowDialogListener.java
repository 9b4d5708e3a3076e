/*
 * Runs each dialog callback by queuing it, wrapped in a DialogTask, on a fresh RunnableQueue;
 * schedule simply forwards to handleRequest.
 */
package talvatra;

class ShowDialogListener implements TaskRunner {
  final ValueSource owner;

  ShowDialogListener(final ValueSource owner) {
    this.owner = owner;
  }

  /**
   * Each request gets its own new RunnableQueue.
   */
  public void handleRequest(final Callback callback) {
    new RunnableQueue().enqueue(new DialogTask(this, callback));
  }

  public void schedule(final Callback callback) {
    handleRequest(callback);
  }
}
