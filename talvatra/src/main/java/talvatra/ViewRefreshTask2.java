/*
 * Clears the presenter's loading state when run; TreeLogPresenter posts it to the event thread
 * after each notice.
 */
package talvatra;

class ViewRefreshTask2 implements Runnable {
  final TreeLogPresenter presenter;

  ViewRefreshTask2(TreeLogPresenter presenter) {
    this.presenter = presenter;
  }

  public void run() {
    presenter.loadingListener.setLoading(false);
  }
}
