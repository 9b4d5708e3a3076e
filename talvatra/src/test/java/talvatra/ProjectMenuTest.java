/*
 * Each test checks out a fresh repository through TestRepository, starts the program on it, clicks
 * an entry in the window's menu bar and waits by polling for a window or a result. Clicks that
 * open modal dialogs are queued with invokeLater so the test thread can go on to wait for the
 * dialog, while Swing state is read and changed inside invokeAndWait on the event thread. Values
 * are captured before repository.close and asserted after it, so the window is closed even when an
 * assertion then fails.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The Project and View menus of a project window from the program's start: View > Refresh, the
 * Project Manager's rename, Check Out, Edit Working Copy, Create Module, Open or Manage Projects,
 * Close and Edit > Stop.
 */
public class ProjectMenuTest {
  /**
   * JUnit makes a new instance for each test, so each test has its own repository, disposed after
   * it.
   */
  private final TestRepository repository;

  public ProjectMenuTest() throws Exception {
    repository = new TestRepository("projectmenu");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  /** A working copy whose directories are all scanned is reloaded without the Refresh question. */
  @Test(timeout = 120000)
  public void refreshReloadsAScannedWorkingCopyWithoutAsking() throws Exception {
    // The working copy holds a.txt and dir/b.txt.
    final File wc = repository.checkout("a.txt", "a\n", "dir/b.txt", "b\n").getFile();
    final ProjectWindow window = repository.startProgram();
    // Changed after the start, so only a reload shows the change.
    TestRepository.write(new File(wc, "a.txt"), "changed\n");
    // Queued, since a question dialog would block the caller.
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "View", "Refresh").doClick());
    // A fixed 1.5 seconds before one look for a "Refresh" dialog; when none shows, the loop polls
    // every 200 ms until the window is ready.
    Thread.sleep(1500);
    final Window asked = shown("Refresh");
    while (asked == null && !window.isReady()) {
      Thread.sleep(200);
    }
    final Object[] state = new Object[1];
    SwingUtilities.invokeAndWait(() -> {
      final JTable table = window.getTableModel().getTable();
      // Column 0 holds ConflictEntry objects; state stays null when a.txt is missing, failing the
      // assertion.
      for (int row = 0; row < table.getRowCount(); row++) {
        final ConflictEntry entry = (ConflictEntry) table.getValueAt(row, 0);
        if ("a.txt".equals(entry.getName())) {
          state[0] = entry.getWorkingStatus();
        }
      }
    });
    repository.close(window);
    assertNull(asked);
    assertEquals(NodeStatus3.modified, state[0]);
  }

  /**
   * A project renamed in the Project Manager while a window shows it: the window's title takes the
   * new name; the open project cannot be reset.
   */
  @Test(timeout = 120000)
  public void projectManagerRenameRetitlesTheProjectsWindow() throws Exception {
    repository.checkout("a.txt", "a\n");
    final ProjectWindow window = repository.startProgram();
    // Removes the window's project from the project list while the window still shows it.
    SwingUtilities.invokeAndWait(() -> window.getApplication().getProjectList().removeProject(window.getProject(), null));
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Project", "Project Manager...").doClick());
    final Window manager = TestRepository.waitForWindow("Project Manager");
    final boolean[] reset = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      ((JTree) find(manager, JTree.class, null)).setSelectionRow(1);
      reset[0] = find(manager, AbstractButton.class, "Reset...").isEnabled();
      final Component rename = find(manager, AbstractButton.class, "Rename");
      SwingUtilities.invokeLater(() -> {
        // Press and release are dispatched to the button directly, queued so the Rename dialog
        // they open does not block this invokeAndWait.
        rename.dispatchEvent(new MouseEvent(rename, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
        rename.dispatchEvent(new MouseEvent(rename, MouseEvent.MOUSE_RELEASED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
      });
    });
    final Window name = TestRepository.waitForWindow("Rename");
    // New name entered and confirmed in the Rename dialog, then the manager closed with OK.
    SwingUtilities.invokeAndWait(() -> {
      ((JTextField) find(name, JTextField.class, null)).setText("renamed");
      ((AbstractButton) find(name, AbstractButton.class, "Rename")).doClick();
      ((AbstractButton) find(manager, AbstractButton.class, "OK")).doClick();
    });
    final String[] title = new String[1];
    SwingUtilities.invokeAndWait(() -> title[0] = window.getTitle());
    repository.close(window);
    assertFalse(reset[0]);
    // The title takes the form "<name> - <product name>".
    assertEquals("renamed - " + ProductInfo2.getProductName(), title[0]);
  }

  /**
   * Project > Check Out of a URL into an existing directory: the new project window opens on the
   * checked-out working copy and lists its files.
   */
  @Test(timeout = 120000)
  public void checkOutOpensTheWorkingCopyInANewWindow() throws Exception {
    repository.checkout("a.txt", "a\n", "dir/b.txt", "b\n", "dir/c.txt", "c\n");
    // Skips the test when serve returns false.
    assumeTrue(repository.serve());
    // Only dir is checked out, so its two files b.txt and c.txt give the two rows expected.
    final String url = repository.url.appendPath("dir", false).toString();
    final ProjectWindow window = repository.startProgram();
    final File target = new File(repository.dir, "checkedout");
    target.mkdirs();
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Project", "Check Out...").doClick());
    final Window wizard = TestRepository.waitForWindow("Check Out");
    SwingUtilities.invokeAndWait(() -> {
      ((AbstractButton) find(wizard, AbstractButton.class, "Check out into an existing, unversioned directory:")).doClick();
      final List fields = new ArrayList();
      collect(wizard, fields);
      ((JTextField) fields.get(0)).setText(url);
      ((JTextField) fields.get(1)).setText(target.getPath());
      ((AbstractButton) find(wizard, AbstractButton.class, "Next")).doClick();
    });
    ProjectWindow opened = null;
    // Polls every 300 ms for another showing project window until it is ready and lists rows; when
    // there are several, the last one found wins.
    while (opened == null || !opened.isReady() || opened.getTableModel().getTable().getRowCount() == 0) {
      Thread.sleep(300);
      for (Window open : Window.getWindows()) {
        if (open instanceof ProjectWindow && open != window && open.isShowing()) {
          opened = (ProjectWindow) open;
        }
      }
    }
    final int rows = opened.getTableModel().getTable().getRowCount();
    final File root = (File) opened.getProject().getRoots().getFiles().get(0);
    repository.close(window);
    // Canonical files, so paths reached through links compare equal.
    assertEquals(target.getCanonicalFile(), root.getCanonicalFile());
    assertEquals(2, rows);
  }

  /**
   * Project > Edit Working Copy points the project at a checkout in another directory: the views
   * show the new root and its files.
   */
  @Test(timeout = 120000)
  public void editWorkingCopyShowsTheNewRoot() throws Exception {
    repository.checkout("a.txt", "a\n");
    final File moved = new File(repository.dir, "moved");
    // A second checkout of the same URL, made before the program starts.
    repository.client.createUpdateClient(null).doCheckout(repository.url, moved, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    final ProjectWindow window = repository.startProgram();
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Project", "Edit Working Copy...").doClick());
    final Window dialog = TestRepository.waitForWindow("Edit Working Copy");
    SwingUtilities.invokeAndWait(() -> {
      ((JTextField) find(dialog, JTextField.class, null)).setText(moved.getPath());
      ((AbstractButton) find(dialog, AbstractButton.class, "OK")).doClick();
    });
    final BrowserViews views = window.getTableModel();
    File shown = null;
    // Polls up to 50 times 200 ms, 10 seconds, for the selected value to be the directory at
    // moved.
    for (int i = 0; i < 50 && !moved.equals(shown); i++) {
      Thread.sleep(200);
      final Object value = views.getSelectedValue();
      shown = value instanceof ProjectDirectory ? ((ProjectDirectory) value).getEntry().getLocation().getFile() : null;
    }
    final int rows = views.getTable().getRowCount();
    repository.close(window);
    assertEquals(moved, shown);
    // The single row is a.txt.
    assertEquals(1, rows);
  }

  /**
   * Project > Create Module imports the selected unversioned directory to the URL entered and
   * makes it a working copy of it.
   */
  @Test(timeout = 120000)
  public void createModuleImportsTheDirectory() throws Exception {
    final File wc = repository.checkout("a.txt", "a\n").getFile();
    assumeTrue(repository.serve());
    final File module = new File(wc, "module");
    module.mkdirs();
    TestRepository.write(new File(module, "m.txt"), "m\n");
    final String url = repository.url.appendPath("module", false).toString();
    final ProjectWindow window = repository.startProgram();
    SwingUtilities.invokeAndWait(() -> {
      final JTree tree = window.getTableModel().getTree();
      // Expands the first row and selects the row ending in ": module"; with several matches the
      // last stays selected.
      tree.expandRow(0);
      for (int row = 0; row < tree.getRowCount(); row++) {
        if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).endsWith(": module")) {
          tree.setSelectionRow(row);
        }
      }
    });
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Project", "Create Module...").doClick());
    final Window dialog = TestRepository.waitForWindow("Create Module");
    SwingUtilities.invokeAndWait(() -> {
      final List fields = new ArrayList();
      collect(dialog, fields);
      ((JTextField) fields.get(0)).setText(url);
      ((AbstractButton) find(dialog, AbstractButton.class, "OK")).doClick();
    });
    // Waits up to 10 seconds for the module to become a working copy.
    for (int i = 0; i < 50 && !new File(module, ".svn").isDirectory(); i++) {
      Thread.sleep(200);
    }
    repository.close(window);
    assertTrue(new File(module, ".svn").isDirectory());
    // Revision -1 asks for the latest revision.
    assertEquals(SVNNodeKind.FILE, SVNRepositoryFactory.create(repository.url).checkPath("module/m.txt", -1));
  }

  /** Project > Open or Manage Projects with "Open existing working copy" chosen goes on to its wizard. */
  @Test(timeout = 120000)
  public void openOrManageProjectsGoesOnToTheChosenJob() throws Exception {
    repository.checkout("a.txt", "a\n");
    final ProjectWindow window = repository.startProgram();
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Project", "Open or Manage Projects...").doClick());
    final Window welcome = TestRepository.waitForWindow("Welcome");
    SwingUtilities.invokeAndWait(() -> {
      ((AbstractButton) find(welcome, AbstractButton.class, "Open existing working copy")).doClick();
      // OK is queued inside the event-thread block so the wizard it opens does not block this
      // invokeAndWait.
      SwingUtilities.invokeLater(() -> ((AbstractButton) find(welcome, AbstractButton.class, "OK")).doClick());
    });
    final Window wizard = TestRepository.waitForWindow("Open Working Copy");
    repository.close(window);
    // The window found under that title is a dialog.
    assertTrue(wizard instanceof Dialog);
  }

  /** Edit > Stop is offered while a task of the window runs and cancels it. */
  @Test(timeout = 120000)
  public void stopCancelsTheRunningTask() throws Exception {
    repository.checkout("a.txt", "a\n");
    final ProjectWindow window = repository.startProgram();
    // state[0] turns true once the task runs; state[1] records whether it saw the cancel.
    final boolean[] state = new boolean[2];
    window.getContext().getRunnableManager().scheduleWithProgress(new Callback() {
      public void execute(ExecutionSettings settings, CancelFlag2 cancelFlag) {
        state[0] = true;
        // Runs up to 100 times 100 ms, 10 seconds, checking the flag each time; on interrupt it
        // returns with state[1] still false.
        for (int i = 0; i < 100 && !cancelFlag.isCancelled(); i++) {
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            return;
          }
        }
        state[1] = cancelFlag.isCancelled();
      }
    });
    // Waits until the task runs, so Stop has something to cancel.
    while (!state[0]) {
      Thread.sleep(50);
    }
    SwingUtilities.invokeAndWait(() -> TestRepository.menuItem(window.getJMenuBar(), "Edit", "Stop").doClick());
    repository.close(window);
    assertTrue(state[1]);
  }

  /** Project > Close closes the project window. */
  @Test(timeout = 120000)
  public void closeClosesTheProjectWindow() throws Exception {
    repository.checkout("a.txt", "a\n");
    final ProjectWindow window = repository.startProgram();
    SwingUtilities.invokeAndWait(() -> {
      // Turned off before Close.
      window.getPropertyModel().setQuitOnEmpty(false);
      TestRepository.menuItem(window.getJMenuBar(), "Project", "Close").doClick();
    });
    // Close has already hidden the window; the repository goes in tearDown.
    assertFalse(window.isShowing());
  }

  /**
   * Looks once, without waiting, for a showing dialog with exactly this title; null when none.
   */
  private static Window shown(String title) {
    for (Window open : Window.getWindows()) {
      if (open instanceof Dialog && open.isShowing() && title.equals(((Dialog) open).getTitle())) {
        return open;
      }
    }
    return null;
  }

  /** The editable text fields shown in the container, in their order. */
  private static void collect(Container container, List fields) {
    // Depth first, so fields come in component order; a text field is itself a container and is
    // searched too.
    for (Component part : container.getComponents()) {
      if (part instanceof JTextField && ((JTextField) part).isEditable() && part.isShowing()) {
        fields.add(part);
      }
      if (part instanceof Container) {
        collect((Container) part, fields);
      }
    }
  }

  /** The first showing component of the type (with the text, for a button) in the container. */
  private static Component find(Container container, Class type, String text) {
    for (Component part : container.getComponents()) {
      // A text is passed only with a button type, since the comparison casts to AbstractButton.
      if (type.isInstance(part) && part.isShowing() && (text == null || text.equals(((AbstractButton) part).getText()))) {
        return part;
      }
      if (part instanceof Container) {
        final Component found = find((Container) part, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
