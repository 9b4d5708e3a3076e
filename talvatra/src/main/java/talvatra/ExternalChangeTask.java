/*
 * Runs on the event thread and asks the owning panel's updater to release if idle.
 */
package talvatra;

class ExternalChangeTask implements Runnable {
  final ExternalChangeListener listener;

  ExternalChangeTask(final ExternalChangeListener listener) {
    this.listener = listener;
  }

  public void run() {
    this.listener.owner.updater.releaseIfIdle();
  }
}
