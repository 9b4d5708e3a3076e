/*
 * Exercises the Properties and Locks menus of the project window against a repository checked out
 * by TestRepository, driving menus and dialogs as a user would. A separate SVNKit client then
 * reads the working copy to see the result. click presses a menu item later on the event thread
 * because the dialog it opens is modal. The test thread then waits for that dialog by title, fills
 * and confirms it through invokeAndWait, and polls property until the value appears. Locks are
 * taken in the repository by another SVNKit client as the user "other", and the lock helper runs
 * LockTask directly under a named user. Each test closes the window in a finally block, and
 * tearDown disposes the repository.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The Properties and Locks menus of the project window, run from the program's start: the actions
 * take the selected file rows, or the selected directory while no row is selected or the tree holds
 * the focus; the directory properties (externals, ignore patterns, bugtraq, merge info) are not
 * offered for a file; an external added through Edit Externals is set on the directory, a bad URL
 * refused first; Set Property refuses a blank name and sets the typed one; Edit
 * Properties, opened again, lists the properties of the next item, draws a modified and a removed
 * property in their colours, and a double-click on a property opens its Edit dialog once; Refresh
 * Locks shows the lock another user holds.
 */
public class PropertiesLocksMenuTest {
  /**
   * JUnit creates one test instance per test method, so every test works on a repository of its
   * own.
   */
  private final TestRepository repository;

  public PropertiesLocksMenuTest() throws Exception {
    repository = new TestRepository("propslocks");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test(timeout = 120000)
  public void directoryPropertiesFollowTheTreeAndBugtraqIsSetOnTheDirectory() throws Exception {
    final File wc = repository.checkout("a.txt", "a\n").getFile();
    final ProjectWindow window = repository.startProgram();
    try {
      final JTable table = window.getTableModel().getTable();
      final JTree tree = window.getTableModel().getTree();
      // With a file row selected, the file is the target: the expected states show only MIME Type
      // enabled and the four directory items disabled.
      SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
      assertEquals("[true, false, false, false, false]", states(window, "MIME Type...", "Edit Externals...",
          "Edit Ignore Patterns...", "Edit Bugtraq Properties...", "Edit Merge Info..."));

      // with the focus in the tree its directory is the target, though the row stays selected
      SwingUtilities.invokeAndWait(() -> {
        window.toFront();
        tree.requestFocus();
      });
      // Focus moves asynchronously, so the test waits until the tree really owns it before reading
      // the states again.
      while (!tree.isFocusOwner()) {
        Thread.sleep(100);
      }
      assertEquals("[false, true, true, true, true]", states(window, "MIME Type...", "Edit Externals...",
          "Edit Ignore Patterns...", "Edit Bugtraq Properties...", "Edit Merge Info..."));

      click(window, "Properties", "Edit Bugtraq Properties...");
      // The modal dialog was opened by a later event, so the test thread waits for it by its
      // title.
      final Window dialog = TestRepository.waitForWindow("Edit Bugtraq-Properties");
      SwingUtilities.invokeAndWait(() -> {
        ((JTextComponent) TestRepository.find(dialog, JTextComponent.class, 0)).setText("http://tracker.example/%BUGID%");
        button(dialog, "OK").doClick();
      });
      // The property appears only once the work started by OK has finished, so the working copy is
      // polled; the test timeout bounds the loop.
      while (property(wc, "bugtraq:url") == null) {
        Thread.sleep(200);
      }
      assertEquals("http://tracker.example/%BUGID%", property(wc, "bugtraq:url"));
    } finally {
      repository.close(window);
    }
  }

  @Test(timeout = 120000)
  public void anExternalAddedInEditExternalsIsSetOnTheDirectory() throws Exception {
    final File wc = repository.checkout("a.txt", "a\n", "sub/b.txt", "b\n").getFile();
    // The repository URL of the checked-out sub directory, a valid target for the external.
    final SVNURL sub = repository.url.appendPath("sub", false);
    final ProjectWindow window = repository.startProgram();
    try {
      // No row is selected, so the editor works on the root directory, whose svn:externals is read
      // below.
      click(window, "Properties", "Edit Externals...");
      final Window editor = TestRepository.waitForWindow("Edit Externals");
      // The add dialog opened by Insert is awaited by title from the test thread, so Insert is
      // pressed through TestRepository.press on the event thread.
      SwingUtilities.invokeAndWait(() -> TestRepository.press(button(editor, "Insert")));
      final Window add = TestRepository.waitForWindow("Add external definition");
      SwingUtilities.invokeAndWait(() -> {
        ((JTextComponent) TestRepository.find(add, JTextComponent.class, 0)).setText("ext");
        ((JTextComponent) TestRepository.find(add, JTextComponent.class, 1)).setText("not a url");
        button(add, "OK").doClick();
      });
      // refused, and accepted once the URL is corrected
      assertTrue(add.isShowing());
      // After the bad URL, OK is disabled and the dialog is still showing.
      assertFalse(button(add, "OK").isEnabled());
      // The valid URL is set in its own event-thread run, so the validation that follows a text
      // change has run before OK is checked in the next run.
      SwingUtilities.invokeAndWait(() -> ((JTextComponent) TestRepository.find(add, JTextComponent.class, 1)).setText(sub.toString()));
      SwingUtilities.invokeAndWait(() -> {
        assertTrue(button(add, "OK").isEnabled());
        assertEquals("OK", button(add, "OK").getText());
        button(add, "OK").doClick();
      });
      // The editor's OK is pressed only once the add dialog is gone.
      while (add.isShowing()) {
        Thread.sleep(100);
      }
      SwingUtilities.invokeAndWait(() -> button(editor, "OK").doClick());
      while (property(wc, "svn:externals") == null) {
        Thread.sleep(200);
      }
      // The value is "ext " followed by the sub URL, compared after trimming surrounding
      // whitespace.
      assertEquals("ext " + sub, property(wc, "svn:externals").trim());
    } finally {
      repository.close(window);
    }
  }

  @Test(timeout = 120000)
  public void setPropertyRefusesABlankNameAndSetsTheTypedOne() throws Exception {
    final File wc = repository.checkout("a.txt", "a\n").getFile();
    final ProjectWindow window = repository.startProgram();
    try {
      // No row is selected, so the property goes on the root directory, which is what property(wc,
      // ...) reads.
      click(window, "Properties", "Set Property...");
      final Window dialog = TestRepository.waitForWindow("Set or Delete Property");
      final JTextComponent name = (JTextComponent) TestRepository.find(dialog, JTextComponent.class, 0);
      SwingUtilities.invokeAndWait(() -> {
        // A name is typed and then cleared, so the check runs on a changed but blank name rather
        // than on the dialog's initial state.
        name.setText("my:prop");
        name.setText("");
      });
      // the check runs after each change, later on the event thread
      SwingUtilities.invokeAndWait(() -> assertFalse(button(dialog, "OK").isEnabled()));
      SwingUtilities.invokeAndWait(() -> {
        name.setText("my:prop");
        ((JTextComponent) TestRepository.find(dialog, JTextComponent.class, 1)).setText("v");
      });
      // OK is clicked in a later event-thread run than the typing, after the check has enabled it.
      SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick());
      while (property(wc, "my:prop") == null) {
        Thread.sleep(200);
      }
      assertEquals("v", property(wc, "my:prop"));
    } finally {
      repository.close(window);
    }
  }

  @Test(timeout = 120000)
  public void editPropertiesShowsTheNextItemsPropertiesInItsTable() throws Exception {
    final RepoPath root = repository.checkout("a.txt", "a\n");
    // file:prop on a.txt and dir:prop on the root are set through the test's own client, so both
    // exist before the window opens.
    repository.client.createWCClient(null).doSetProperty(new File(root.getFile(), "a.txt"), "file:prop",
        SVNPropertyValue.create("f"), false, SVNDepth.EMPTY, null, null);
    repository.client.createWCClient(null).doSetProperty(root.getFile(), "dir:prop",
        SVNPropertyValue.create("d"), false, SVNDepth.EMPTY, null, null);
    final ProjectWindow window = repository.startProgram();
    try {
      // With no row selected, the first dialog is for '/'; it is cancelled, a.txt's row is
      // selected, and the dialog is opened again.
      click(window, "Properties", "Edit Properties...");
      final Window first = TestRepository.waitForWindow("Edit Properties of '/'");
      SwingUtilities.invokeAndWait(() -> button(first, "Cancel").doClick());
      SwingUtilities.invokeAndWait(() -> window.getTableModel().getTable().setRowSelectionInterval(0, 0));
      click(window, "Properties", "Edit Properties...");
      final Window second = TestRepository.waitForWindow("Edit Properties of '/a.txt'");
      final Object[] shown = new Object[2];
      SwingUtilities.invokeAndWait(() -> {
        JTable properties = (JTable) TestRepository.find(second, JTable.class, 0);
        // One row holding file:prop shows the reopened table lists only a.txt's properties, not
        // the root's dir:prop.
        shown[0] = Integer.valueOf(properties.getRowCount());
        shown[1] = ((PropertyValue) properties.getValueAt(0, 0)).getName();
        button(second, "Cancel").doClick();
      });
      assertEquals(Integer.valueOf(1), shown[0]);
      assertEquals("file:prop", shown[1]);
    } finally {
      repository.close(window);
    }
  }

  @Test(timeout = 120000)
  public void aDoubleClickOnAPropertyOpensOneEditDialogWhoseOkChangesTheProperty() throws Exception {
    final File file = new File(repository.checkout("a.txt", "a\n").getFile(), "a.txt");
    repository.client.createWCClient(null).doSetProperty(file, "file:prop", SVNPropertyValue.create("f"), false,
        SVNDepth.EMPTY, null, null);
    final ProjectWindow window = repository.startProgram();
    try {
      SwingUtilities.invokeAndWait(() -> window.getTableModel().getTable().setRowSelectionInterval(0, 0));
      click(window, "Properties", "Edit Properties...");
      final Window properties = TestRepository.waitForWindow("Edit Properties of '/a.txt'");
      final JTable table = (JTable) TestRepository.find(properties, JTable.class, 0);
      // invokeLater, not invokeAndWait: the double-click opens a modal dialog, and the test thread
      // must stay free to wait for it.
      SwingUtilities.invokeLater(() -> {
        final Rectangle cell = table.getCellRect(0, 0, true);
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
          // Press, release and click, each with click count 2, two pixels inside the first cell,
          // in the order a real double-click delivers them.
          table.dispatchEvent(new MouseEvent(table, id, 0, 0, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
        }
      });
      final Window edit = TestRepository.waitForWindow("Edit SVN-property");
      // The second text component of the Edit dialog holds the value; it is set to "g".
      SwingUtilities.invokeAndWait(() -> ((JTextComponent) TestRepository.find(edit, JTextComponent.class, 1)).setText("g"));
      SwingUtilities.invokeAndWait(() -> button(edit, "OK").doClick());
      // a second Edit dialog for the row would be showing once the click's handling goes on
      SwingUtilities.invokeAndWait(() -> {
        for (Window open : Window.getWindows()) {
          assertFalse("a second Edit dialog",
              open.isShowing() && open instanceof Dialog && ((Dialog) open).getTitle().equals("Edit SVN-property"));
        }
        // The outer dialog's OK is pressed only after the check, and the working copy is then
        // polled until file:prop reads "g".
        button(properties, "OK").doClick();
      });
      while (!"g".equals(property(file, "file:prop"))) {
        Thread.sleep(200);
      }
    } finally {
      repository.close(window);
    }
  }

  @Test(timeout = 120000)
  public void editPropertiesDrawsAModifiedAndARemovedPropertyInTheirColours() throws Exception {
    final File file = new File(repository.checkout("a.txt", "a\n").getFile(), "a.txt");
    // Both properties are committed first, so the changes below are local against the committed
    // base.
    repository.client.createWCClient(null).doSetProperty(file, "kept:prop", SVNPropertyValue.create("f"), false,
        SVNDepth.EMPTY, null, null);
    repository.client.createWCClient(null).doSetProperty(file, "gone:prop", SVNPropertyValue.create("x"), false,
        SVNDepth.EMPTY, null, null);
    repository.client.createCommitClient(null).doCommit(new File[] {file}, false, "props", null, null, false, false,
        SVNDepth.EMPTY);
    // kept:prop is changed to "g" and gone:prop deleted with a null value, giving one modified and
    // one removed property.
    repository.client.createWCClient(null).doSetProperty(file, "kept:prop", SVNPropertyValue.create("g"), false,
        SVNDepth.EMPTY, null, null);
    repository.client.createWCClient(null).doSetProperty(file, "gone:prop", null, false, SVNDepth.EMPTY, null, null);
    final ProjectWindow window = repository.startProgram();
    try {
      SwingUtilities.invokeAndWait(() -> window.getTableModel().getTable().setRowSelectionInterval(0, 0));
      click(window, "Properties", "Edit Properties...");
      final Window properties = TestRepository.waitForWindow("Edit Properties of '/a.txt'");
      final List colours = new ArrayList();
      SwingUtilities.invokeAndWait(() -> {
        JTable table = (JTable) TestRepository.find(properties, JTable.class, 0);
        for (String name : new String[] {"kept:prop", "gone:prop"}) {
          // For each name, the matching row's renderer component is asked for its foreground;
          // colours are collected in name order, kept first, then gone.
          for (int row = 0; row < table.getRowCount(); row++) {
            Object value = table.getValueAt(row, 0);
            if (name.equals(((PropertyValue) value).getName())) {
              colours.add(table.getCellRenderer(row, 0).getTableCellRendererComponent(table, value, false, false, row, 0)
                  .getForeground());
            }
          }
        }
        button(properties, "Cancel").doClick();
      });
      // modified blue, removed red, as the compare views mark changed and removed lines
      assertEquals(java.util.Arrays.asList(ColorSettings.MODIFIED_COLOR, ColorSettings.REMOVED_COLOR), colours);
    } finally {
      repository.close(window);
    }
  }

  @Test(timeout = 120000)
  public void refreshLocksShowsTheLockOfAnotherUser() throws Exception {
    repository.checkout("a.txt", "a\n");
    // The other user's lock is taken before the program starts.
    lockAsOther();
    final ProjectWindow window = repository.startProgram();
    try {
      final ConflictEntry entry = selectFirstRow(window);
      // Until Refresh Locks runs, the entry does not show the other user's lock.
      assertEquals(LockState.notLocked, entry.getLock());
      click(window, "Locks", "Refresh Locks");
      // The refresh completes later, so the entry is polled until its lock state changes.
      while (entry.getLock() == LockState.notLocked) {
        Thread.sleep(200);
      }
      assertEquals("other", entry.getLock().getDisplay());
    } finally {
      repository.close(window);
    }
  }

  /**
   * Locks > Lock... of a file another user holds fails and asks whether to refresh the locks from
   * the repository: Cancel leaves them as they were, Refresh shows the other user's lock.
   */
  @Test(timeout = 120000)
  public void aFailedLockRefreshesTheLocksOnlyWhenAsked() throws Exception {
    final RepoPath root = repository.checkout("a.txt", "a\n");
    lockAsOther();
    final ProjectWindow window = repository.startProgram();
    try {
      final ConflictEntry entry = selectFirstRow(window);
      // Cancel is the answer to the failure question; isReady is polled so the next check runs
      // after the window's work has ended.
      lock(RepoPath.child(root, "a.txt"), window, AbstractDialog2.RESULT_CANCEL);
      while (!window.isReady()) {
        Thread.sleep(200);
      }
      // After Cancel the locks stay as they were.
      assertEquals(LockState.notLocked, entry.getLock());
      // With OK as the answer, the locks are refreshed and the other user's lock appears.
      lock(RepoPath.child(root, "a.txt"), window, AbstractDialog2.RESULT_OK);
      while (entry.getLock() == LockState.notLocked) {
        Thread.sleep(200);
      }
      assertEquals("other", entry.getLock().getDisplay());
    } finally {
      repository.close(window);
    }
  }

  /** Locks a.txt in the repository as the user "other". */
  private void lockAsOther() throws Exception {
    // An empty password; the lock, with comment "theirs", is taken on the repository URL directly,
    // and the manager is disposed afterwards.
    SVNClientManager other = SVNClientManager.newInstance(null, BasicAuthenticationManager.newInstance("other", new char[0]));
    other.getWCClient().doLock(new SVNURL[] {repository.url.appendPath("a.txt", false)}, false, "theirs");
    other.dispose();
  }

  /** Selects the first row of the file table and returns its entry. */
  private static ConflictEntry selectFirstRow(ProjectWindow window) throws Exception {
    final FileTable table = window.getTableModel().getTable();
    final ConflictEntry[] entry = new ConflictEntry[1];
    SwingUtilities.invokeAndWait(() -> {
      table.setRowSelectionInterval(0, 0);
      // The entry comes from the table's selection; the callers later poll its lock state.
      entry[0] = (ConflictEntry) SelectionUtils.getSelectedItems(table).get(0);
    });
    return entry[0];
  }

  /**
   * Runs the Lock command of the file as Locks > Lock... does, by a user with a name (the program's
   * client over file:// has none), and answers the question of the failure with the result.
   */
  private static void lock(RepoPath file, ProjectWindow window, final int answer) throws Exception {
    // Collects the titles of the dialogs the task asks about, so the helper can check that exactly
    // one question came.
    final List asked = new ArrayList();
    // The one NamedUser serves both as the options' authentication manager and as the user given
    // to the context.
    final CommitExecutorTest.NamedUser user = new CommitExecutorTest.NamedUser();
    final ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(user);
    final ClientFactory client = ContextFactory.create(options, user, null, new NoOpLocationListener()).getClientFactory();
    try {
      // The ValueSource answers every question with the given result and records its title; its
      // refresh does nothing.
      new LockTask(Collections.singletonList(file), "mine", false, false, new ValueSource() {
        public int indexOf(AbstractDialog2 page) {
          asked.add(page.getTitle());
          return answer;
        }

        public void refresh() {
        }
      }, window.getContext(), window.getContext().getHandlerFactory()).run(client, new CommitExecutorTest.ForwardingListener(),
          new ChangeSet2(), ClockSource.getInstance(), new CancelFlag2() {
            public boolean isCancelled() {
              return false;
            }
          });
    } finally {
      // The client is disposed even when the task throws.
      client.dispose();
    }
    // Exactly one question must have been asked, the one titled "Locking failed".
    assertEquals("[Locking failed]", asked.toString());
  }

  /** The enabled states of the items, as the user finds them on opening their menus. */
  private static String states(ProjectWindow window, String... items) throws Exception {
    // Items are always looked up under the Properties menu; the result is the list's string form,
    // for example "[true, false, false, false, false]" for five items.
    final List states = new ArrayList();
    SwingUtilities.invokeAndWait(() -> {
      for (String item : items) {
        JMenuItem found = TestRepository.menuItem(window.getJMenuBar(), "Properties", item);
        states.add(Boolean.valueOf(found.isEnabled()));
      }
    });
    return states.toString();
  }

  private static void click(ProjectWindow window, String menu, String item) throws Exception {
    final JMenuItem[] found = new JMenuItem[1];
    // The lookup runs on the event thread; the assertion carries the item's name as its message.
    SwingUtilities.invokeAndWait(() -> found[0] = TestRepository.menuItem(window.getJMenuBar(), menu, item));
    assertTrue(item, found[0].isEnabled());
    // later: the dialog it opens is modal
    SwingUtilities.invokeLater(() -> found[0].doClick());
  }

  /**
   * A fresh SVNKit manager per call reads the WORKING value of the property, returns null when it
   * is unset and is disposed in finally.
   */
  private static String property(File file, String name) throws Exception {
    SVNClientManager svn = SVNClientManager.newInstance();
    try {
      SVNPropertyData data = svn.getWCClient().doGetProperty(file, name, SVNRevision.WORKING, SVNRevision.WORKING);
      return data == null ? null : SVNPropertyValue.getPropertyAsString(data.getValue());
    } finally {
      svn.dispose();
    }
  }

  /**
   * Depth-first search for a showing button with exactly this text; a hidden button with the same
   * text is skipped, and null comes back when none matches.
   */
  private static AbstractButton button(Container container, String text) {
    for (Component child : container.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()) && child.isShowing()) {
        return (AbstractButton) child;
      }
      AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
