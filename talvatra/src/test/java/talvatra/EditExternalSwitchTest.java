/*
 * Each test checks out into its own repository, starts the program, opens a dialog through click
 * and reads that dialog's field through text. JUnit makes a new instance for each test, so the
 * constructor creates a fresh TestRepository each time. tearDown disposes of it after each test,
 * while each test closes its own window in a finally block first.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Dialogs that open on what the working copy holds, run from the program's start: editing an
 * external shows its local path as it is saved; Switch starts at the working copy's URL when the
 * repository never asked for credentials (anonymous svn://).
 */
public class EditExternalSwitchTest {
  private final TestRepository repository;

  public EditExternalSwitchTest() throws Exception {
    repository = new TestRepository("extsw");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test(timeout = 120000)
  public void editingAnExternalShowsItsLocalPathAsSaved() throws Exception {
    final RepoPath root = repository.checkout("a.txt", "a\n", "sub/b.txt", "b\n");
    // Sets svn:externals on the checkout root alone (depth EMPTY) to the one-line definition "ext
    // <url of sub>". The working copy then holds one external whose saved local path is "ext".
    repository.client.createWCClient(null).doSetProperty(root.getFile(), "svn:externals",
        SVNPropertyValue.create("ext " + repository.url.appendPath("sub", false)), false, SVNDepth.EMPTY, null, null);
    final ProjectWindow window = repository.startProgram();
    try {
      click(window, "Properties", "Edit Externals...");
      final JTable table = (JTable) find(TestRepository.waitForWindow("Edit Externals"), JTable.class);
      // The double-click on cell (0, 0) is sent as pressed, released and clicked events, each with
      // click count 2. They are posted with invokeLater, and the test thread then waits for the
      // definition dialog by its title.
      SwingUtilities.invokeLater(() -> {
        final Rectangle cell = table.getCellRect(0, 0, true);
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
          table.dispatchEvent(new MouseEvent(table, id, 0, 0, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
        }
      });
      // The expected "ext" is the local path exactly as it stands in the property.
      assertEquals("ext", text(TestRepository.waitForWindow("Edit external definition")));
    } finally {
      repository.close(window);
    }
  }

  @Test(timeout = 120000)
  public void switchStartsAtTheUrlOfAnAnonymousSvnserveCheckout() throws Exception {
    repository.checkout("a.txt", "a\n");
    // assumeTrue makes the test count as skipped, not failed, when serve() returns false.
    assumeTrue(repository.serve());
    final ProjectWindow window = repository.startProgram();
    try {
      click(window, "Modify", "Switch...");
      assertEquals("/", text(TestRepository.waitForWindow("Switch")));
    } finally {
      repository.close(window);
    }
  }

  /**
   * The menu item is looked up on the event thread, which the test waits for. The click is then
   * posted without waiting, because the modal dialog it opens would hold doClick until it closes.
   */
  private static void click(ProjectWindow window, String menu, String item) throws Exception {
    final JMenuItem[] found = new JMenuItem[1];
    SwingUtilities.invokeAndWait(() -> found[0] = TestRepository.menuItem(window.getJMenuBar(), menu, item));
    // later: the dialog it opens is modal
    SwingUtilities.invokeLater(() -> found[0].doClick());
  }

  /** The text of the dialog's first editable, enabled field. */
  private static String text(Window dialog) throws Exception {
    final String[] text = new String[1];
    SwingUtilities.invokeAndWait(() -> text[0] = ((JTextField) find(dialog, JTextField.class)).getText());
    return text[0];
  }

  /**
   * Depth-first search for the first showing component of the given type. Because && binds tighter
   * than ||, a JTextField must also be editable and enabled to match, so read-only or disabled
   * fields are passed over. The search returns null when nothing matches.
   */
  private static Component find(Container container, Class type) {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child) && child.isShowing() && (!(child instanceof JTextField) || ((JTextField) child).isEditable() && child.isEnabled())) {
        return child;
      }
      Component found = child instanceof Container ? find((Container) child, type) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
