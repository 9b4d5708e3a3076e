/*
 * Runs against a test repository. It checks out a.txt and b.txt, locks b.txt, changes a.txt,
 * starts the program and runs a CommitTask whose callback stores the items it finishes with in an
 * ItemSelection2. That selection then feeds an UnlockOnCommitPage on the event thread. The page is
 * expected to show one row whose rendered label ends with b.txt, and still one row after Keep
 * locks is clicked and the page is filled again.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Collections;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.tmatesoft.svn.core.wc.SVNClientManager;

/**
 * The commit dialog's Locks page (professional, so created directly in the started program): the
 * locked files the commit leaves out are listed by their paths, also when the page is shown again.
 */
public class UnlockOnCommitPageTest {
  private final TestRepository repository;

  public UnlockOnCommitPageTest() throws Exception {
    repository = new TestRepository("unlockoncommit");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test(timeout = 120000)
  public void listsTheLockedFilesLeftOutByTheirPaths() throws Exception {
    final RepoPath root = repository.checkout("a.txt", "a\n", "b.txt", "b\n");
    final SVNClientManager locker = SVNClientManager.newInstance();
    // The lock is taken through a separate SVNClientManager before the program starts, so the
    // program finds b.txt already locked.
    locker.getWCClient().doLock(new File[] {new File(root.getFile(), "b.txt")}, false, "locked");
    locker.dispose();
    // Only a.txt is changed, so b.txt is locked but has nothing to commit.
    TestRepository.write(new File(root.getFile(), "a.txt"), "changed\n");
    final ProjectWindow window = repository.startProgram();
    try {
      final ItemSelection2 selection = new ItemSelection2();
      // onFinished receives the set the task ends with; copying it into selection is what links
      // the task to the page below.
      new CommitTask(Collections.singletonList(root), Collections.emptySet(), false, new CommitCallback() {
        public void onFinished(Set set, boolean confirm) {
          selection.setItems(set);
        }

        public boolean canLockItems() {
          return false;
        }

        public boolean canMergeLocks() {
          return true;
        }
      }, SvnDepth2.INFINITY, false, true, true, false, false, false, true, null, PathContext.of(root), PathComparator.INSTANCE, null)
          .execute(repository.client, ClockSource.getInstance(), new CancelFlag2() {
            public boolean isCancelled() {
              return false;
            }
          });
      // The label text leaves the event-thread lambda in a one-element array and is checked after
      // invokeAndWait returns.
      final String[] shown = new String[1];
      SwingUtilities.invokeAndWait(() -> {
        final UnlockOnCommitPage page = new UnlockOnCommitPage(window.getTaskQueue().getWorkspaceView());
        assertTrue(page.isApplicable(selection));
        page.setSelection(selection);
        // find searches depth first, so this is the first table in the page's component tree.
        final JTable table = (JTable) find(page.getComponent(), JTable.class);
        assertEquals(1, table.getRowCount());
        assertEquals(1, table.getColumnCount());
        // prepareRenderer gives the component that draws cell (0, 0); the first label inside it
        // holds the shown path.
        shown[0] = ((JLabel) find(table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0), JLabel.class)).getText();
        // after "Keep locks" was chosen and the page is shown again, the locked file is still offered
        final JRadioButton keepLocks = (JRadioButton) find(page.getComponent(), JRadioButton.class);
        // The first radio button found in the page is expected to be Keep locks.
        assertEquals("Keep locks", keepLocks.getText());
        keepLocks.doClick();
        // Filling the page again with populate and then setSelection after the click must still
        // list the one locked file.
        page.populate(selection);
        page.setSelection(selection);
        assertEquals(1, table.getRowCount());
      });
      // This is checked outside the lambda, with the shown text as the failure message.
      assertTrue(shown[0], shown[0].endsWith("b.txt"));
    } finally {
      repository.close(window);
    }
  }

  /** The first component of the type in the component or below it, or null. */
  private static Component find(Component parent, Class type) {
    // The component itself is tested first, then each child's subtree in order, so the first match
    // in depth-first order is returned; a leaf of another type gives null.
    if (type.isInstance(parent)) {
      return parent;
    }
    for (int i = 0; parent instanceof Container && i < ((Container) parent).getComponentCount(); i++) {
      final Component found = find(((Container) parent).getComponent(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
