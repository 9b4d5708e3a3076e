package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Dialog pages asked through a window's displayer show modal to that window, and a page shown as
 * a blocking frame holds its caller until the page or the user closes it.
 */
public class DialogManagerTest {

  /**
   * Closes itself once its window opens: with OK, with Cancel, or the way the user closes a frame.
   */
  private static final class ClosingPage extends AbstractDialog2 {
    private final String how;
    Window owner;

    ClosingPage(String how) {
      super("page", null, null, null);
      this.how = how;
    }

    @Override
    protected void onWindowOpened() {
      owner = getWindow().getOwner();
      if (how.equals("ok")) {
        approve();
      } else if (how.equals("cancel")) {
        cancel();
      } else {
        SwingUtilities.invokeLater(() -> ((BaseFrame) getWindow()).closeWindow());
      }
    }
  }

  @Test(timeout = 30000)
  public void aWindowsDisplayerShowsPagesOverItAndReturnsTheirResult() throws Exception {
    final JFrame frame = (JFrame) EdtChecks.callOnEdt(JFrame::new);
    final JLabel inside = new JLabel();
    frame.getContentPane().add(inside);

    final ValueSource displayer = DialogManager.instance.registerFrame(frame);
    assertSame(displayer, DialogManager.instance.valueSourceFor(inside));
    assertSame(DialogManager.instance.getRootDisplayer(), DialogManager.instance.registerFrame(new JLabel()));

    final ClosingPage ok = new ClosingPage("ok");
    assertEquals(AbstractDialog2.RESULT_OK, displayer.indexOf(ok));
    assertSame(frame, ok.owner);
    assertEquals(AbstractDialog2.RESULT_CANCEL, displayer.indexOf(new ClosingPage("cancel")));
    EdtChecks.runOnEdt(frame::dispose);
  }

  @Test(timeout = 30000)
  public void aBlockingFrameWaitsForItsPageOrTheUsersClose() {
    assertTrue(BlockingDialog.showModal(new ClosingPage("ok")));
    assertFalse(BlockingDialog.showModal(new ClosingPage("cancel")));

    final DialogDisplayerHolder holder = new DialogDisplayerHolder();
    assertFalse(BlockingDialog.showModal(new ClosingPage("user"), holder));
    assertTrue(holder.getDisplayer() != null);
  }
}
