package talvatra;

/**
 * Whether the operation that a progress panel shows was asked to cancel; stored under
 * "cancelled" when kept in a settings file.
 */
public final class ProgressState implements Persistable {
  private boolean cancelled;

  public synchronized boolean isCancelled() {
    return cancelled;
  }

  public synchronized void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }

  /**
   * The busy phase is over: a cancel request made during it no longer applies.
   */
  public void clearBusy() {
    setCancelled(false);
  }

  public void clearAll() {
    clearBusy();
  }

  public void writeTo(StateWriter writer) {
    writer.writeBoolean("cancelled", isCancelled());
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    setCancelled(reader.readBoolean("cancelled", false));
  }
}
