package talvatra;

/**
 * Closes a dialog as cancelled, on the event dispatch thread: the commit dialog when there is
 * nothing to commit or the user declined.
 */
final class CloseWindowTask implements Runnable {
  private final AbstractDialog2 dialog;

  CloseWindowTask(AbstractDialog2 dialog) {
    this.dialog = Preconditions.checkNotNull(dialog);
  }

  public void run() {
    dialog.cancel();
  }
}
