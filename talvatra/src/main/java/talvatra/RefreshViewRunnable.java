/*
 * On the Swing thread, reads the controller's busy flag at run time and applies it to both the
 * callbacks and the view.
 */
package talvatra;

class RefreshViewRunnable implements Runnable {

  final LogCacheController owner;

  RefreshViewRunnable(LogCacheController owner) {
    this.owner = owner;
  }

  public void run() {
    owner.uiCallbacks.setBusy(owner.busy);
    owner.resultsView.setShowAll(owner.busy);
  }
}
