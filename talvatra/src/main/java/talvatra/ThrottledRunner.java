package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Coalesces requests: schedule() asks for a flush, which runs on the event dispatch thread delay
 * milliseconds after the first request not yet flushed, so a burst of requests gives one flush.
 * With once set, only the first request ever leads to a flush.
 */
abstract class ThrottledRunner {
  private final Timer timer;
  private final boolean once;
  private boolean used;

  protected ThrottledRunner(int delay, boolean once) {
    this.once = once;
    this.timer = new Timer(delay, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        flush();
      }
    });
    timer.setRepeats(false);
  }

  protected abstract void flush();

  public synchronized void schedule() {
    if (once && used) return;
    used = true;
    if (!timer.isRunning()) timer.start();
  }
}
