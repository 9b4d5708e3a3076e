package talvatra;

/**
 * The cancel request of the operation that runs, with the action that makes it: the action is
 * enabled from reset until the operation finishes or is asked to cancel.
 */
public final class CancelState {
  private final Action2 action = new CancelAction(this);
  private boolean running;
  private boolean cancelled;

  public CancelState() {
    action.setEnabled(false);
  }

  public Action2 getAction() {
    return action;
  }

  public synchronized boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    synchronized (this) {
      this.cancelled = cancelled;
    }
    updateAction();
  }

  /**
   * An operation starts: nothing is cancelled yet.
   */
  public void reset() {
    synchronized (this) {
      running = true;
      cancelled = false;
    }
    updateAction();
  }

  public void finish() {
    synchronized (this) {
      running = false;
    }
    updateAction();
  }

  private void updateAction() {
    final boolean enabled;
    synchronized (this) {
      enabled = running && !cancelled;
    }
    EdtChecks.runLaterOnEdt(() -> action.setEnabled(enabled));
  }

  /**
   * Asks the running operation to cancel.
   */
  private static final class CancelAction extends Action2 {
    private final CancelState state;

    CancelAction(CancelState state) {
      super(Messages2.getCancelLabel());
      this.state = state;
    }

    @Override
    public void execute() {
      state.setCancelled(true);
    }
  }
}
