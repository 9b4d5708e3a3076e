/*
 * Re-enables closing of the status cache dialog and, only when writing the roots returned true,
 * closes it with RESULT_OK.
 */
package talvatra;

class ResultRunnable implements Runnable {
  final boolean copyClose;
  final ResultListener2 listener;

  ResultRunnable(ResultListener2 listener, boolean copyClose) {
    this.listener = listener;
    this.copyClose = copyClose;
  }

  public void run() {
    // Closing is allowed again before any close is attempted, so the dialog is no longer locked
    // even when it stays open.
    listener.controller.setCloseAllowed(true);
    if (copyClose) {
      listener.controller.close(AbstractDialog2.RESULT_OK);
    }
  }
}
