package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Jobs run from the program's start: Project > Check Out follows the repository path chosen on its
 * source page; Edit > Filter reads the text in the pattern mode the preferences hold now; Edit >
 * Customize's toolbar page names the available buttons, and a button removed there leaves the
 * toolbar at once and in the saved settings.
 */
public class CheckOutFilterToolbarTest {
  private final TestRepository repository;

  public CheckOutFilterToolbarTest() throws Exception {
    repository = new TestRepository("checkoutfiltertoolbar");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  /**
   * Check Out of svn://.../trunk with the served repository's profile: the target relative to the
   * repository root ends in trunk, and the summary names the path /trunk.
   */
  @Test(timeout = 120000)
  public void checkOutFollowsTheChosenPath() throws Exception {
    repository.checkout("trunk/a.txt", "a\n");
    assumeTrue(repository.serve());
    final ProjectWindow window = repository.startProgram();
    try {
      new RepositoryProfileManager(window.getApplication().getProfileList()).findProfile(RepositoryLocation.of(repository.url));
      SwingUtilities.invokeLater(() -> window.performAction(MenuActions.projectCheckout));
      final Window wizard = TestRepository.waitForWindow("Check Out");
      click(wizard, "Next");
      onEdt(() -> ((JTextField) showing(wizard, JTextField.class).get(0)).getText().length() > 0);
      onEdt(() -> {
        ((JTextField) showing(wizard, JTextField.class).get(0)).setText(repository.url + "/trunk");
        return true;
      });
      click(wizard, "Next");
      onEdt(() -> TestRepository.button(wizard, "Relative to repository root") != null);
      final File target = new File(repository.dir, "co");
      final String[] into = new String[1];
      onEdt(() -> {
        ((JTextField) showing(wizard, JTextField.class).get(0)).setText(target.getPath());
        TestRepository.button(wizard, "Relative to repository root").doClick();
        into[0] = ((JTextField) showing(wizard, JTextField.class).get(2)).getText();
        return true;
      });
      assertEquals(new File(target, "trunk").getPath(), into[0]);
      click(wizard, "Next");
      onEdt(() -> TestRepository.button(wizard, "Check out into a new project") != null);
      click(wizard, "Next");
      onEdt(() -> !showing(wizard, JEditorPane.class).isEmpty());
      final String summary = onEdt(() -> ((JEditorPane) showing(wizard, JEditorPane.class).get(0)).getText());
      assertTrue(summary, summary.contains("path <b>/trunk</b>"));
    } finally {
      repository.close(window);
    }
  }

  /**
   * Edit > Filter with d?.txt lists only the file whose name matches that wildcard pattern; after
   * Edit > Preferences turns the pattern mode to simple text, the same window's filter reads "at" as
   * part of a name.
   */
  @Test(timeout = 120000)
  public void filterReadsThePreferencesPatternMode() throws Exception {
    repository.checkout("d1.txt", "1\n", "data.txt", "2\n", "readme.md", "3\n");
    final ProjectWindow window = repository.startProgram();
    try {
      final JTable table = window.getTableModel().getTable();
      onEdt(() -> {
        window.getTableModel().getTree().setSelectionRow(0);
        return true;
      });
      onEdt(() -> table.getRowCount() == 3);
      assertEquals(Arrays.asList("d1.txt"), filter(window, "d?.txt"));
      SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Edit", "Preferences...").doClick());
      final Window preferences = TestRepository.waitForWindow("Preferences");
      onEdt(() -> {
        final JTree pages = (JTree) showing(preferences, JTree.class).get(0);
        for (int row = 0; row < pages.getRowCount(); row++) {
          if ("User Interface".equals(pages.convertValueToText(pages.getPathForRow(row).getLastPathComponent(), false, false, true, row, false))) {
            pages.setSelectionRow(row);
          }
        }
        return true;
      });
      click(preferences, "Simple text");
      click(preferences, "OK");
      onEdt(() -> !preferences.isShowing());
      // the first Filter... of an active filter clears it
      SwingUtilities.invokeAndWait(() -> TestRepository.menuItem(window.getJMenuBar(), "Edit", "Filter...").doClick());
      assertEquals(Arrays.asList("data.txt"), filter(window, "at"));
    } finally {
      repository.close(window);
    }
  }

  /** Edit > Filter with the text; gives the names of the rows the file table lists then. */
  private static List filter(ProjectWindow window, String text) throws Exception {
    final JTable table = window.getTableModel().getTable();
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Edit", "Filter...").doClick());
    final Window dialog = TestRepository.waitForWindow("Filter");
    onEdt(() -> {
      ((JTextField) showing(dialog, JTextField.class).get(0)).setText(text);
      return true;
    });
    click(dialog, "Filter");
    onEdt(() -> !dialog.isShowing());
    return onEdt(() -> {
      final List rows = new ArrayList();
      for (int row = 0; row < table.getRowCount(); row++) {
        rows.add(new File(String.valueOf(table.getValueAt(row, 0))).getName());
      }
      return rows;
    });
  }

  /**
   * Edit > Customize, Toolbar: the available list shows the buttons' texts; Move removed and OK
   * leaves the project window's toolbar at once and the toolbar the next start reads.
   */
  @Test(timeout = 120000)
  public void toolbarChangeShowsAndIsKept() throws Exception {
    repository.checkout("a.txt", "a\n");
    final ProjectWindow window = repository.startProgram();
    try {
      SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Edit", "Customize...").doClick());
      final Window dialog = TestRepository.waitForWindow("Configure");
      final List available = new ArrayList();
      onEdt(() -> {
        final JTabbedPane tabs = (JTabbedPane) showing(dialog, JTabbedPane.class).get(0);
        tabs.setSelectedIndex(tabs.indexOfTab("Toolbar"));
        final JTable availableTable = (JTable) showing(dialog, JTable.class).get(0);
        final JTable toolbarTable = (JTable) showing(dialog, JTable.class).get(1);
        for (int row = 0; row < availableTable.getRowCount() && availableTable.getColumnCount() > 0; row++) {
          available.add(((JLabel) availableTable.prepareRenderer(availableTable.getCellRenderer(row, 0), row, 0)).getText());
        }
        for (int row = 0; row < toolbarTable.getRowCount(); row++) {
          if ("Move the selected items.".equals(((JLabel) toolbarTable.prepareRenderer(toolbarTable.getCellRenderer(row, 0), row, 0)).getText())) {
            toolbarTable.setRowSelectionInterval(row, row);
          }
        }
        return true;
      });
      assertTrue(available.toString(), available.contains("Check out a working copy from a repository."));
      onEdt(() -> {
        final Component remove = TestRepository.button(dialog, "<< Remove");
        remove.dispatchEvent(new MouseEvent(remove, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        remove.dispatchEvent(new MouseEvent(remove, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        remove.dispatchEvent(new MouseEvent(remove, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        return true;
      });
      click(dialog, "OK");
      onEdt(() -> !dialog.isShowing());
      final List shown = onEdt(() -> {
        final List texts = new ArrayList();
        for (Component part : window.getContentPane().getComponents()) {
          if (part instanceof JToolBar) {
            for (Object button : showing((Container) part, AbstractButton.class)) {
              texts.add(((AbstractButton) button).getText());
            }
          }
        }
        return texts;
      });
      final List kept = new ArrayList();
      UiSettings.load(new HashSet(), window.getApplication().getRuntimeMode().isValid(), window.getApplication().getResourceBundle())
          .getToolBar().accept(new Visitor() {
            public void visitSeparator(boolean stretching) {
            }

            public void visitButton(ActionKey buttonId) {
              kept.add(buttonId);
            }
          });
      assertTrue(shown.toString(), shown.contains("Commit...") && !shown.contains("Move..."));
      assertTrue(kept.toString(), kept.contains(MenuActions.modifyCommit));
      assertFalse(kept.toString(), kept.contains(MenuActions.modifyMove));
    } finally {
      repository.close(window);
    }
  }

  /** Clicks the shown, enabled button of that text once there is one. */
  private static void click(Container parent, String text) throws Exception {
    onEdt(() -> TestRepository.button(parent, text) != null);
    SwingUtilities.invokeLater(() -> TestRepository.button(parent, text).doClick());
  }

  /**
   * Runs the call on the event thread until it gives something other than false, and gives that.
   */
  private static <T> T onEdt(Callable<T> call) throws Exception {
    while (true) {
      final Object[] result = new Object[1];
      SwingUtilities.invokeAndWait(() -> {
        try {
          result[0] = call.call();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      if (!Boolean.FALSE.equals(result[0])) {
        return (T) result[0];
      }
      Thread.sleep(200);
    }
  }

  /** The shown components of the type below the container, in order. */
  private static List showing(Container parent, Class type) {
    final List found = new ArrayList();
    for (Component child : parent.getComponents()) {
      if (type.isInstance(child) && child.isShowing()) {
        found.add(child);
      }
      if (child instanceof Container) {
        found.addAll(showing((Container) child, type));
      }
    }
    return found;
  }
}
