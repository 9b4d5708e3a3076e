package talvatra;

/**
 * A gate that threads wait at until it is opened once; it stays open afterwards.
 */
final class Latch {
  private boolean open;

  Latch(boolean open) {
    this.open = open;
  }

  public synchronized void countDown() {
    open = true;
    notifyAll();
  }

  /**
   * Returns at once when open; an interrupt ends the wait early and keeps the thread's flag set.
   */
  public synchronized void await() {
    while (!open) {
      try {
        wait();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
