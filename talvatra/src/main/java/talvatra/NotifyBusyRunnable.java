/*
 * Posted to the Swing thread to pass the busy flag, captured when posted, to the UI callbacks.
 */
package talvatra;

class NotifyBusyRunnable implements Runnable {

  final boolean busy;

  final LogCacheController owner;

  NotifyBusyRunnable(LogCacheController owner, boolean busy) {
    this.owner = owner;
    this.busy = busy;
  }

  public void run() {
    owner.uiCallbacks.setBusy(busy);
  }
}
