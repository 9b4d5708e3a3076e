package talvatra;

/**
 * A cancel flag for a running operation, set once the user asks to stop it.
 */
final class CancellationToken implements CancelFlag2 {
  private volatile boolean cancelled;

  CancellationToken() {
    this(false);
  }

  CancellationToken(boolean cancelled) {
    this.cancelled = cancelled;
  }

  public void cancel() {
    setCancelled(true);
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
