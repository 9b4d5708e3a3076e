package talvatra;

/**
 * Remembers that the user cancelled during a transaction refresh run (for example a login prompt):
 * the rest of the run then neither prompts again nor fetches more. Each run starts after reset.
 */
final class CancelTracker implements Interactivity {
  private volatile boolean cancelled;

  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * Once cancelled, authentication goes on without prompting.
   */
  public boolean isNonInteractive() {
    return isCancelled();
  }

  public void reset() {
    cancelled = false;
  }
}
