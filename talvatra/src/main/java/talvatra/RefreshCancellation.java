/*
 * A one-way cancellation flag: once cancel is called, isCancelled stays true.
 */
package talvatra;

final class RefreshCancellation implements CancelFlag2 {
  private boolean cancelled;

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean flag) {
  }

  public void cancel() {
    cancelled = true;
  }
}
