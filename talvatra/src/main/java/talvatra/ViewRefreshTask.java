/*
 * Runs on the event thread for RefreshOnChangeListener and sets the view to automatic update with
 * synch false, which makes TransactionFrame.setState always start a refresh.
 */
package talvatra;

class ViewRefreshTask implements Runnable {
  final RefreshOnChangeListener listener;

  ViewRefreshTask(final RefreshOnChangeListener listener) {
    this.listener = listener;
  }

  public void run() {
    listener.view.setState(RefreshMode.UPDATE_AUTO, false);
  }
}
