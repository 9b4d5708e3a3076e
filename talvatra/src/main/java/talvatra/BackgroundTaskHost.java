package talvatra;

/**
 * Common interface for tool windows that provide command execution services.
 */
public interface BackgroundTaskHost {
  ExecutionSettings getProgress();

  OperationCallbacks getCancellable();

  /**
   * OperationWrapper calls these in pairs, with stopBusy in a finally block.
   */
  void startBusy();

  void stopBusy();
}
