package talvatra;

/**
 * Pauses and monitor waits that swallow interruption: the interrupt flag is set again and the call
 * returns, so loops around it re-check their condition.
 */
public final class Sleeper {

  private Sleeper() {
  }

  /**
   * Sleeps the given number of seconds.
   */
  public static void sleep(double seconds) {
    try {
      Thread.sleep((long) (seconds * 1000));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public static void pause(double seconds) {
    sleep(seconds);
  }

  /**
   * Waits on the monitor until notified; the caller must hold the monitor.
   */
  public static void waitOn(Object monitor) {
    try {
      monitor.wait();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public static void await(Object monitor) {
    waitOn(monitor);
  }

  public static void waitFor(Object monitor) {
    waitOn(monitor);
  }
}
