/*
 * Passes progress messages from a command to its operation listener and drops percentage updates.
 */
package talvatra;

class ProgressListener implements ExecutionSettings {

  final OperationListener handle;
  final CommandExecutor2 owner;

  ProgressListener(CommandExecutor2 owner, OperationListener handle) {
    this.owner = owner;
    this.handle = handle;
  }

  /**
   * Intentionally empty, so numeric progress never reaches the listener.
   */
  public void reportProgress(double percentage) {
  }

  public void reportMessage(String message) {
    this.handle.onMessage(message);
  }

}
