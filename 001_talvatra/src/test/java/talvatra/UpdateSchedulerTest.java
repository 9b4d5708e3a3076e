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

    CountingScheduler(boolean startStopMode) {
      super(50, startStopMode);
    }

    @Override
    protected void doUpdate() {
      runs++;
      offEdt |= !SwingUtilities.isEventDispatchThread();
    }
  }

  private static void stream(UpdateScheduler scheduler) throws InterruptedException {
    for (int i = 0; i < 25; i++) {
      scheduler.schedule();
      Thread.sleep(20);
    }
    Thread.sleep(300);
  }

  @Test(timeout = 20000)
  public void startStopModeUpdatesOnceAfterTheStream() throws Exception {
    final CountingScheduler scheduler = new CountingScheduler(true);
    stream(scheduler);
    assertEquals(1, scheduler.runs);
    assertTrue(!scheduler.offEdt);
  }

  @Test(timeout = 20000)
  public void throttledModeUpdatesDuringTheStream() throws Exception {
    final CountingScheduler scheduler = new CountingScheduler(false);
    stream(scheduler);
    assertTrue("runs: " + scheduler.runs, scheduler.runs >= 3);
    assertTrue(!scheduler.offEdt);
  }
}
