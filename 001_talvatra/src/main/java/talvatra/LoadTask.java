package talvatra;

class LoadTask implements Runnable {
  final boolean setBusy;
  final TreeLogView view;

  LoadTask(TreeLogView view, boolean busy) {
    this.view = view;
    this.setBusy = busy;
  }

  /**
   * Runs on the EDT and passes the flag from setLoading unchanged to setEnabled.
   */
  public void run() {
    view.setEnabled(setBusy);
  }
}
