package talvatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The cancel action of a background operation is offered from its start until it finishes or is
 * used, and using it marks the operation cancelled until it finishes.
 */
public class CancellableProgressTest {

  private static boolean enabled(Action2 action) {
    EdtChecks.runAndWaitOnEdt(() -> { });
    return action.isEnabled();
  }

  @Test
  public void cancelIsOfferedWhileTheOperationRuns() {
    final CancellableProgress progress = new CancellableProgress(new ExecutionSettings() {
      @Override
      public void setFraction(double fraction) {
      }

      @Override
      public void setText(String text) {
      }
    }, (TransferStatusPanel) EdtChecks.callOnEdt(TransferStatusPanel::new));
    final Action2 cancel = progress.getCancelHandler();
    assertFalse(enabled(cancel));

    progress.reset();
    assertTrue(enabled(cancel));
    assertFalse(progress.isCancelled());

    EdtChecks.runOnEdt(() -> cancel.actionPerformed(null));
    assertTrue(progress.isCancelled());
    assertFalse(enabled(cancel));

    progress.onFinished();
    assertFalse(progress.isCancelled());
    assertFalse(enabled(cancel));
  }
}
