package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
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
      final Rectangle bounds = dialog.getBounds();
      assertEquals(100 + 350, bounds.x + bounds.width / 2, 1);
      assertEquals(80 + 250, bounds.y + bounds.height / 2, 1);
      final Window shown = dialog;
      SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
    } finally {
      SwingUtilities.invokeAndWait(owner::dispose);
    }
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
