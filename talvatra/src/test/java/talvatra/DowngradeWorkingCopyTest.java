/*
 * Starts the program on a fresh checkout, selects row 0 of the project tree, opens Help >
 * Downgrade Working Copy, confirms it, and then dismisses the follow-up question. It then polls
 * the working copy's entries file until its first line reads 9. The nested try blocks run in a set
 * order: the window is closed in the inner finally and the repository disposed in the outer one,
 * so disposal still runs when the test or the close throws.
 */
package talvatra;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Help > Downgrade Working Copy from the program's start: with the project's root directory
 * selected it is enabled, and confirming it rewrites the working copy in the older format (9).
 */
public class DowngradeWorkingCopyTest {

  @Test(timeout = 120000)
  public void theSelectedRootIsDowngraded() throws Exception {
    TestRepository repository = new TestRepository("downgrade");
    try {
      final File wc = repository.checkout("a.txt", "one\n").getFile();
      final ProjectWindow window = repository.startProgram();
      try {
        final JTree tree = window.getTableModel().getTree();
        final JMenuItem[] downgrade = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
          // Row 0 is taken as the project's root directory. The tree is also given focus before
          // the menu item is looked up and its enabled state read.
          tree.setSelectionRow(0);
          tree.requestFocusInWindow();
        });
        SwingUtilities.invokeAndWait(() -> downgrade[0] = TestRepository.menuItem(window.getJMenuBar(), "Help", "Downgrade Working Copy..."));
        assertTrue(downgrade[0].isEnabled());
        // The confirmation is modal: the click returns once it closes.
        SwingUtilities.invokeLater(() -> downgrade[0].doClick(0));
        // Waits for the window with this title and looks up its button by the action name
        // DowngradeMessages gives. The click is posted with invokeLater like the one before it, so
        // the test thread goes on waiting while the downgrade runs.
        final AbstractButton confirm = find(TestRepository.waitForWindow("Downgrade Working Copy"), DowngradeMessages.getActionName());
        SwingUtilities.invokeLater(() -> confirm.doClick(0));
        // Once downgraded it offers to close the project; the project stays open.
        Window question = null;
        // The confirmation and the later question share the title, so each window found is
        // searched for the close label from Messages2. A window without that button leaves
        // question null, and the loop waits for a window again.
        while (question == null) {
          final Window shown = TestRepository.waitForWindow("Downgrade Working Copy");
          question = find(shown, Messages2.getCloseLabel()) != null ? shown : null;
        }
        final Window asked = question;
        // The question is dismissed by a WINDOW_CLOSING event sent to its window, not by pressing
        // any of its buttons.
        SwingUtilities.invokeLater(() -> asked.dispatchEvent(new WindowEvent(asked, WindowEvent.WINDOW_CLOSING)));
        // Polls every 200 ms. If the format never becomes 9, only the test's 120000 ms timeout
        // ends the loop.
        while (format(wc) != 9) {
          Thread.sleep(200);
        }
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /**
   * Parses the first line of .svn/entries, trimmed, as the format number. A missing file throws
   * FileNotFoundException, an empty file gives a null line and so a NullPointerException, and text
   * that is not a number throws NumberFormatException.
   */
  private static int format(File wc) throws IOException {
    BufferedReader reader = new BufferedReader(new FileReader(new File(wc, ".svn/entries")));
    try {
      return Integer.parseInt(reader.readLine().trim());
    } finally {
      reader.close();
    }
  }

  /**
   * Depth-first search through the component tree for the first AbstractButton whose text equals
   * the given text. Unlike the finder in DockedPanelBarsTest, it does not require the button to be
   * showing. It returns null when no button matches.
   */
  private static AbstractButton find(java.awt.Container parent, String text) {
    for (java.awt.Component child : parent.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      AbstractButton found = child instanceof java.awt.Container ? find((java.awt.Container) child, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
