/*
 * Posted to the Swing event thread to tell the controller's UI callbacks that loading has
 * finished.
 */
package talvatra;

class HideLoadingRunnable implements Runnable {

  final TaskHandle owner;

  HideLoadingRunnable(TaskHandle owner) {
    this.owner = owner;
  }

  public void run() {
    owner.owner.uiCallbacks.onFinish();
  }
}
