/*
 * Drives a SizedWindowBase through its open and close on the Swing event thread, using a Document
 * stub whose canClose answer the test flips. The manager and frame are built inside one
 * event-thread task and handed out through a two-slot array, because a lambda can only write into
 * an effectively final holder. The test thread polls the manager's window list twice: first to
 * wait for the frame to register, and later to wait for it to leave. Only after the list empties
 * does it check the onClose flag and the cleared displayer.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

import org.junit.Test;

/**
 * A document window's frame is built from the document, counted by the window manager while open,
 * hands the document its dialog displayer, and closes only when the document agrees.
 */
public class SizedWindowBaseTest {

  /**
   * Test stub: closable is the answer canClose gives, and closed records that onClose ran before
   * it hands on to the base class's own close handling.
   */
  private static final class Document extends DocumentWindow {
    boolean closable;
    boolean closed;

    Document() {
      super(DialogManager.instance.getRootDisplayer());
    }

    @Override
    public boolean canClose(boolean silent) {
      return closable;
    }

    @Override
    protected JMenuBar createMenuBar() {
      return new JMenuBar();
    }

    @Override
    protected JComponent createToolBar() {
      // A null tool bar checks that the frame can be built without one.
      return null;
    }

    @Override
    protected JComponent createContent() {
      return new JLabel("content");
    }

    @Override
    protected void onClose() {
      closed = true;
      super.onClose();
    }
  }

  @Test(timeout = 30000)
  public void theDocumentDecidesWhetherItsFrameCloses() throws Exception {
    final Document document = new Document();
    final Object[] made = new Object[2];
    EdtChecks.runOnEdt(() -> {
      final WindowManager manager = new WindowManager(new WindowLifecycle() {
        public JMenuBar createMenuBar(JFrame frame) {
          return new JMenuBar();
        }

        public void onAllWindowsClosed() {
        }
      }, false);
      // Keeps the manager from quitting when its last window closes, and this frame is its only
      // window.
      manager.setQuitOnEmpty(false);
      final SizedWindowBase frame = new SizedWindowBase(document, manager);
      frame.initialize();
      frame.setVisible(true);
      made[0] = manager;
      made[1] = frame;
    });
    final WindowManager manager = (WindowManager) made[0];
    final SizedWindowBase frame = (SizedWindowBase) made[1];
    // setVisible ran in an earlier event-thread task, so registration may show up later; the
    // 30-second test timeout bounds this wait.
    while (manager.getWindows().isEmpty()) {
      Thread.sleep(20);
    }
    EdtChecks.runOnEdt(() -> {
      assertTrue(frame.getJMenuBar() != null);
      // The displayer handed to the document must be the very instance DialogManager gives for
      // this frame.
      assertSame(DialogManager.instance.registerFrame(frame), ((DialogDisplayerHolder) document.getContext()).getDisplayer());

      // closable is still false here, so the close request must leave the frame undisposed.
      frame.closeWindow();
      assertFalse(frame.isDisposed());

      document.closable = true;
      frame.closeWindow();
      assertTrue(frame.isDisposed());
    });
    // Waits for the manager to drop the window before the onClose flag and the cleared displayer
    // are checked.
    while (!manager.getWindows().isEmpty()) {
      Thread.sleep(20);
    }
    assertTrue(document.closed);
    assertEquals(null, ((DialogDisplayerHolder) document.getContext()).getDisplayer());
  }
}
