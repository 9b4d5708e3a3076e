/*
 * Runnable that reports a failed executables check by passing its stored exception to the wizard
 * state's error handler.
 */
package talvatra;

class ExecutablesCheckFailure implements Runnable {
  final InvalidFormatException error;
  final ExecutablesCheckTask task;

  ExecutablesCheckFailure(ExecutablesCheckTask task, InvalidFormatException error) {
    this.task = task;
    this.error = error;
  }

  @Override
  public void run() {
    task.state.getErrorHandler().report(error);
  }
}
