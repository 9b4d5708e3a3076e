/*
 * Tests how progress and cancellation pass through the command event handlers. A
 * CompositeEventFilter hands each event to every CancellableEventHandler2 it holds and throws on
 * checkCancelled when any of them is cancelled. A CancellableEventHandler wraps one such handler
 * and is checked across a round trip of the event thread. SplitCommand runs two tasks and maps
 * each task's progress into its half of the whole. RecordingProgress collects the fractions the
 * handlers report, in order.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNCancelException;

public class CommandEventsTest {

  /**
   * Keeps each fraction it is given, in call order, and ignores text.
   */
  private static class RecordingProgress implements ExecutionSettings {
    final List fractions = new ArrayList();

    public void setFraction(double fraction) {
      fractions.add(Double.valueOf(fraction));
    }

    public void setText(String text) {
    }
  }

  @Test
  public void anyCancelledFilterStopsTheOperation() throws Exception {
    final boolean[] cancelled = new boolean[1];
    CancelFlag2 flag = new CancelFlag2() {
      public boolean isCancelled() {
        return cancelled[0];
      }
    };
    RecordingProgress first = new RecordingProgress();
    RecordingProgress second = new RecordingProgress();
    CompositeEventFilter filter = new CompositeEventFilter(Arrays.asList(new CancellableEventHandler2(first, null), new CancellableEventHandler2(second, flag)));

    // The event is null and its progress is 1.5; both handlers record 1.0, so a progress above one
    // is reported as 1.0.
    filter.handleEvent(null, 1.5);
    // No cancel yet: the first handler has no flag and the second flag reads false, so this
    // returns without throwing.
    filter.checkCancelled();
    assertEquals(Arrays.asList(Double.valueOf(1.0)), first.fractions);
    assertEquals(first.fractions, second.fractions);

    // Only the second handler's flag changes, and that is enough for the whole filter to throw.
    cancelled[0] = true;
    try {
      filter.checkCancelled();
      fail("not cancelled");
    } catch (SVNCancelException expected) {
    }
  }

  @Test
  public void aCancelSeenOnTheEventThreadStopsTheNextCheck() throws Exception {
    CancelFlag2 cancelled = new CancelFlag2() {
      public boolean isCancelled() {
        return true;
      }
    };
    // The flag always reads cancelled, yet the first check must not throw; after the empty
    // invokeAndWait has let the event thread run once, the next check throws.
    CancellableEventHandler handler = new CancellableEventHandler(new CancellableEventHandler2(new RecordingProgress(), cancelled));
    handler.checkCancelled();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    try {
      handler.checkCancelled();
      fail("not cancelled");
    } catch (SVNCancelException expected) {
    }
  }

  @Test
  public void splitCommandGivesEachPartItsShareOfProgress() throws Exception {
    CommandTask half = new CommandTask() {
      public void execute(ClientFactory factory, WorkingCopyListener listener, ScanListener2 filter, ExecutionSettings progress, CancelFlag2 cancel) {
        progress.setFraction(0.5);
      }
    };
    RecordingProgress progress = new RecordingProgress();
    new SplitCommand(half, half).execute(null, null, null, progress, null);
    // Each part reports 0.5 of its own work: the first part maps into 0 to 0.5, giving 0.25, and
    // the second into 0.5 to 1, giving 0.5 + 0.5 * 0.5 = 0.75.
    assertEquals(Arrays.asList(Double.valueOf(0.25), Double.valueOf(0.75)), progress.fractions);
  }
}
