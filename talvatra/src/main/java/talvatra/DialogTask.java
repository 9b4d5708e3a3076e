package talvatra;

/**
 * One callback of a {@link ShowDialogListener}: it runs in a modal progress dialog (with a cancel
 * button) over the runner's owner, on a dispatcher queue of its own that ends with it.
 */
final class DialogTask implements Runnable {
  private final ShowDialogListener runner;
  private final Callback callback;

  DialogTask(ShowDialogListener runner, Callback callback) {
    this.runner = runner;
    this.callback = Preconditions.checkNotNull(callback);
  }

  public void run() {
    OperationDialog.show(callback, new SerialDispatcher(true), Messages2.getBusyMessage(), true, runner.owner);
  }
}
