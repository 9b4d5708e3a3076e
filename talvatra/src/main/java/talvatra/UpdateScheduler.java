package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Coalesces update requests from any thread into runs of runUpdate on the event thread. In
 * start-stop mode each request restarts the delay, so the update runs once the requests pause;
 * otherwise the first request starts the delay and the ones that come before it ends join that
 * run, so a steady stream of requests still updates once per delay.
 */
public abstract class UpdateScheduler {
  private final Timer timer;
  private final boolean startStopMode;

  protected UpdateScheduler(int delay, boolean startStopMode) {
    this.startStopMode = startStopMode;
    timer = new Timer(delay, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runUpdate();
      }
    });
    timer.setRepeats(false);
  }

  /**
   * Swing's timer may be started and restarted from any thread; its action runs on the event
   * thread.
   */
  public void schedule() {
    synchronized (timer) {
      if (startStopMode) {
        timer.restart();
      } else if (!timer.isRunning()) {
        timer.start();
      }
    }
  }

  public void scheduleUpdate() {
    schedule();
  }

  public void trigger() {
    schedule();
  }

  /**
   * The update, on the event thread.
   */
  protected void runUpdate() {
    doUpdate();
  }

  protected void doUpdate() {
  }
}
