/*
 * Runnable that applies its stored flag to the view's enabled state when it runs.
 */
package talvatra;

class LoadTask implements Runnable {
  final boolean busy;
  final TreeLogView view;

  LoadTask(TreeLogView view, boolean busy) {
    this.view = view;
    this.busy = busy;
  }

  public void run() {
    view.setEnabled(busy);
  }
}
