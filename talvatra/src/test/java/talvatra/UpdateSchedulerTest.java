package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Update requests are coalesced: in start-stop mode a burst gives one update once it pauses,
 * otherwise a steady stream still updates once per delay; updates run on the event thread.
 */
public class UpdateSchedulerTest {

  private static final class CountingScheduler extends UpdateScheduler {
    volatile int runs;
    volatile boolean offEdt;

    CountingScheduler(int delay, boolean startStopMode) {
      super(delay, startStopMode);
    }

    @Override
    protected void doUpdate() {
      runs++;
      offEdt |= !SwingUtilities.isEventDispatchThread();
    }
  }

  /**
   * Requests an update every 20 ms (on a busy machine a few of the pauses last up to 100 ms), 25
   * times or, with more, until the scheduler has run that many updates; then waits until it has run
   * one, each at most 10 s: a busy event thread runs late.
   */
  private static void stream(CountingScheduler scheduler, int runs) throws InterruptedException {
    final long end = System.currentTimeMillis() + 10000;
    for (int i = 0; i < 25 || scheduler.runs < runs && System.currentTimeMillis() < end; i++) {
      scheduler.schedule();
      Thread.sleep(20);
    }
    while (scheduler.runs == 0 && System.currentTimeMillis() < end + 10000) {
      Thread.sleep(20);
    }
  }

  @Test(timeout = 30000)
  public void startStopModeUpdatesOnceAfterTheStream() throws Exception {
    final CountingScheduler scheduler = new CountingScheduler(250, true);
    stream(scheduler, 0);
    assertEquals(1, scheduler.runs);
    assertTrue(!scheduler.offEdt);
  }

  @Test(timeout = 30000)
  public void throttledModeUpdatesDuringTheStream() throws Exception {
    final CountingScheduler scheduler = new CountingScheduler(150, false);
    stream(scheduler, 3);
    assertTrue("runs: " + scheduler.runs, scheduler.runs >= 3);
    assertTrue(!scheduler.offEdt);
  }
}
