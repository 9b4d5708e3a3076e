/*
 * Posted to the Swing thread when the first task of a batch starts, to signal that loading began.
 */
package talvatra;

class ShowLoadingRunnable implements Runnable {

  final LogCacheController owner;

  ShowLoadingRunnable(LogCacheController owner) {
    this.owner = owner;
  }

  public void run() {
    owner.uiCallbacks.onStart();
  }
}
