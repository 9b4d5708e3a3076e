/*
 * Restarts the panel's refresh timer with a countdown of 6 when loading ends, at most one task is
 * pending and the panel is still marked as loading; in every other case it stops the timer.
 */
package talvatra;

class AutoRestartListener implements LoadingListener {

  final StatusTreePanel manager;

  AutoRestartListener(StatusTreePanel manager) {
    this.manager = manager;
  }

  public void setLoading(boolean loading) {
    if (!loading && this.manager.pendingTasks.size() <= 1 && this.manager.loading) {
      this.manager.refreshCountdown = 6;
      this.manager.refreshTimer.restart();
    } else {
      this.manager.refreshTimer.stop();
    }

  }

}
