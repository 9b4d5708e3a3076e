package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The GUI's start: started through its main class with a fresh settings folder and no licence
 * file, the program opens the project window with the menus of its jobs, the professional ones
 * labelled "(Pro)" and disabled.
 */
public class TalvaTraStartTest {

  @Test(timeout = 120000)
  public void theStartOpensTheProjectWindowWithItsMenus() throws Exception {
    final File settings = Files.createTempDirectory("talvatra-settings").toFile();
    System.setProperty("talvatra.home", settings.getPath());

    // main waits on the event thread while the first-run dialogs are open.
    final Thread start = new Thread(() -> TalvaTra.main(new String[0]), "start");
    start.setDaemon(true);
    start.start();

    ProjectWindow window = null;
    while (window == null) {
      Thread.sleep(200);
      for (Frame frame : Frame.getFrames()) {
        if (frame instanceof ProjectWindow && frame.isShowing()) {
          window = (ProjectWindow) frame;
        }
      }
    }
    final ProjectWindow shown = window;
    final StringBuilder menus = new StringBuilder();
    final JMenu[] tagMenu = new JMenu[1];
    final JTree[] transactions = new JTree[1];
    SwingUtilities.invokeAndWait(() -> {
      // The first-run dialogs above it are left open; closing the window must not end the JVM.
      shown.getPropertyModel().setQuitOnEmpty(false);
      final JMenuBar bar = shown.getJMenuBar();
      for (int i = 0; i < bar.getMenuCount(); i++) {
        menus.append(bar.getMenu(i).getText()).append(' ');
      }
      tagMenu[0] = bar.getMenu(7);
      transactions[0] = shown.getTransactionManager().getView().getTreeView().getTree();
    });
    assertEquals("Project Edit View Modify Query Locks Properties Tag+Branch Repository Tools Window Change Set Help ",
        menus.toString());
    assertTrue(tagMenu[0].getItem(0).getText().startsWith("(Pro) "));
    assertFalse(tagMenu[0].getItem(0).isEnabled());
    // the docked transactions panel builds its tree: its header row is drawn by the entries renderer
    for (int i = 0; i < 50 && !(transactions[0].getCellRenderer() instanceof EntryTableModel); i++) {
      Thread.sleep(100);
    }
    assertTrue(transactions[0].getCellRenderer().getClass().getName(), transactions[0].getCellRenderer() instanceof EntryTableModel);

    closeAll();
  }

  /**
   * Cancels the first-run dialogs as they come, then closes the window.
   */
  private static void closeAll() throws Exception {
    for (int round = 0; round < 20; round++) {
      Thread.sleep(500);
      Window next = null;
      for (Window open : Window.getWindows()) {
        if (open.isShowing() && (next == null || open instanceof Dialog)) {
          next = open;
        }
      }
      if (next == null) {
        return;
      }
      final Window closing = next;
      SwingUtilities.invokeLater(() -> closing.dispatchEvent(new WindowEvent(closing, WindowEvent.WINDOW_CLOSING)));
    }
  }
}
