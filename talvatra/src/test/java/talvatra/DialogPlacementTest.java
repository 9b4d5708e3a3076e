package talvatra;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Where dialogs open: a dialog with no stored bounds opens centred over its owner (the first-run
 * questions, the menus' dialogs), and Repository > Change Master Password fits the screen.
 */
public class DialogPlacementTest {

  @Test(timeout = 60000)
  public void aDialogWithoutStoredBoundsOpensCentredOverItsOwner() throws Exception {
    final JFrame owner = new JFrame("owner");
    SwingUtilities.invokeAndWait(() -> {
      owner.setBounds(100, 80, 700, 500);
      owner.getContentPane().setBackground(Color.MAGENTA);
      owner.setVisible(true);
    });
    try {
      // The dialog is modal: show returns once it closes.
      SwingUtilities.invokeLater(() -> ModalDialog.show(ModalDialog.create(
          CheckBoxOptionDialog.createWithCheckBox("Repository Profiles", "Import the settings?", null, null), owner), false));
      Window dialog = null;
      while (dialog == null) {
        Thread.sleep(100);
        for (Window owned : owner.getOwnedWindows()) {
          dialog = owned.isShowing() ? owned : dialog;
        }
      }
      // Read from the screen once the dialog is painted: on a busy machine the window system may
      // report the dialog at the place it had before the program placed it.
      final Rectangle bounds = dialog.getBounds();
      final Rectangle centred = new Rectangle(100 + (700 - bounds.width) / 2, 80 + (500 - bounds.height) / 2, bounds.width, bounds.height);
      final Robot screen = new Robot();
      final long end = System.currentTimeMillis() + 30000;
      while (!shows(screen, centred) && System.currentTimeMillis() < end) {
        Thread.sleep(100);
      }
      assertTrue("expected at " + centred + ", reported at " + dialog.getBounds(), shows(screen, centred));
      final Window shown = dialog;
      SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
    } finally {
      SwingUtilities.invokeAndWait(owner::dispose);
    }
  }

  /**
   * Whether the screen shows a window on the owner's magenta with these bounds: another colour
   * just inside each edge, magenta just outside (a pixel or two either way is still centred).
   */
  private static boolean shows(Robot screen, Rectangle bounds) {
    final int[][] edges = { { 0, bounds.height / 2, -1, 0 }, { bounds.width - 1, bounds.height / 2, 1, 0 },
        { bounds.width / 2, 0, 0, -1 }, { bounds.width / 2, bounds.height - 1, 0, 1 } };
    for (int[] edge : edges) {
      final int x = bounds.x + edge[0];
      final int y = bounds.y + edge[1];
      if (Color.MAGENTA.equals(screen.getPixelColor(x - 2 * edge[2], y - 2 * edge[3]))
          || !Color.MAGENTA.equals(screen.getPixelColor(x + 2 * edge[2], y + 2 * edge[3]))) {
        return false;
      }
    }
    return true;
  }

  @Test
  public void changeMasterPasswordFitsTheScreen() throws Exception {
    final int[] width = new int[1];
    SwingUtilities.invokeAndWait(() -> {
      final SetMasterPasswordDialog page = new SetMasterPasswordDialog(new File("/home/user/.talvatra/passwords"));
      page.open();
      width[0] = page.getContent().getPreferredSize().width;
    });
    assertTrue(width[0] <= GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().width);
  }
}
