/*
 * Drives the project window that TestRepository.startProgram opens over a freshly checked-out
 * working copy. Each test checks out a few files, starts the program, and then does its Swing
 * reads and actions inside invokeAndWait on the event thread. Results are copied into small arrays
 * and asserted afterwards on the test thread. The first two tests close the window by dispatching
 * WINDOW_CLOSING after turning off quit-on-empty. The drop test closes it through repository.close
 * in a finally block, and tearDown disposes the repository after each test.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/**
 * The project window with a working copy opened at the program's start: once it is loaded, the
 * title names the project, the tree selects the project directory and the table lists its files;
 * a directory asked for is revealed in the tree; an action run by another one on the window's
 * context runs (Setup Repository runs Import); a directory dropped on another in the tree opens a
 * menu that lists the drag's own action first and whose Copy item copies.
 */
public class ProjectWindowTest {
  /**
   * JUnit creates a new instance for each test method, so each test gets its own repository from
   * the constructor.
   */
  private final TestRepository repository;

  public ProjectWindowTest() throws Exception {
    repository = new TestRepository("projectwindow");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test(timeout = 120000)
  public void anOpenedWorkingCopyShowsItsTitleTreeAndFilesAndRevealsADirectory() throws Exception {
    final File wc = repository.checkout("a.txt", "a\n", "dir1/b.txt", "b\n").getFile();
    final ProjectWindow shown = repository.startProgram();
    final BrowserViews views = shown.getTableModel();
    // dir1 as a path relative to the working-copy root, the form that selectNode and
    // ProjectDirectory.findNode take.
    final RepoPath dir1 = new RepoPath(FileUtils.relativePath(wc, new File(wc, "dir1")), new PathUtils(wc, null));
    final Object[] state = new Object[6];
    SwingUtilities.invokeAndWait(() -> {
      state[0] = shown.getTitle();
      state[1] = shown.getProject().getName() + " - " + ProductInfo2.getProductName();
      // The tree starts with the project root node selected.
      state[2] = Boolean.valueOf(views.getSelectedValue() == ((TreeRoot) views.getTreeRoot()).getRoot());
      // The root holds a.txt and dir1; b.txt lies inside dir1, and the assertion expects two rows.
      state[3] = Integer.valueOf(views.getTable().getRowCount());
      // Checked before and after selectNode, so the assertions show that selectNode itself
      // expanded the tree down to dir1.
      state[4] = Boolean.valueOf(isShown(views, dir1));
      shown.selectNode(shown.getProject(), dir1);
      state[5] = Boolean.valueOf(isShown(views, dir1));
      shown.getPropertyModel().setQuitOnEmpty(false);
      shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING));
    });
    assertEquals(state[1], state[0]);
    assertEquals(Boolean.TRUE, state[2]);
    assertEquals(Integer.valueOf(2), state[3]);
    assertEquals(Boolean.FALSE, state[4]);
    assertEquals(Boolean.TRUE, state[5]);
  }

  @Test(timeout = 120000)
  public void anActionRunByAnotherOnTheWindowsContextRuns() throws Exception {
    repository.checkout("a.txt", "a\n");
    final ProjectWindow shown = repository.startProgram();
    // Both actions share the window's action context; outer calls inner from inside its own
    // performAction, and the test passes only if inner's performAction still runs.
    final ActionContext context = shown.dataSource.getActionContext();
    final boolean[] ran = new boolean[1];
    final Action2 inner = new ContextualAction(context) {
      protected void performAction(Condition condition) {
        ran[0] = true;
      }
    };
    final Action2 outer = new ContextualAction(context) {
      protected void performAction(Condition condition) {
        inner.actionPerformed(null);
      }
    };
    SwingUtilities.invokeAndWait(() -> {
      outer.actionPerformed(null);
      shown.getPropertyModel().setQuitOnEmpty(false);
      shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING));
    });
    assertTrue(ran[0]);
  }

  @Test(timeout = 120000)
  public void aDirectoryDroppedInTheTreeOffersTheDragsActionFirstAndItsCopyCopies() throws Exception {
    final File wc = repository.checkout("src/b.txt", "b\n", "dest/c.txt", "c\n").getFile();
    final ProjectWindow shown = repository.startProgram();
    try {
      final BrowserViews views = shown.getTableModel();
      // The drop handler is the filter installed on the table; the test calls it directly instead
      // of simulating a drag gesture.
      final DropTargetHandler handler = (DropTargetHandler) RowFilterInstaller.handlerOf(views.getTable()).filter;
      final Object[] state = new Object[3];
      SwingUtilities.invokeAndWait(() -> {
        // selectDirectory returns the tree row of the named top-level directory; the path at that
        // row is the drag source, and the same is done for the target "dest".
        final TreePath from = views.getTree().getPathForRow(TestRepository.selectDirectory(views.getTree(), "src"));
        final TreePath to = views.getTree().getPathForRow(TestRepository.selectDirectory(views.getTree(), "dest"));
        state[0] = Boolean.valueOf(handler.canDropOnPath(from, to, false));
        // A plain drag moves: the tree's drop support passes copy as false.
        handler.drop(from, null, to, false, new Point(0, 0));
        // drop does not act at once but opens a popup menu; that menu is the first element of the
        // current menu selection path.
        final JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        // Item texts are joined as "first | second" to check their order: the drag's own Move
        // first, then Copy.
        state[1] = ((JMenuItem) menu.getComponent(0)).getText() + " | " + ((JMenuItem) menu.getComponent(1)).getText();
        state[2] = menu.getComponent(1);
      });
      assertEquals(Boolean.TRUE, state[0]);
      assertEquals("Move to '/dest' | Copy to '/dest'", state[1]);
      // doClick(0) presses Copy with no press delay; the copy finishes later, so the test polls
      // the file system for dest/src/b.txt.
      SwingUtilities.invokeAndWait(() -> ((JMenuItem) state[2]).doClick(0));
      while (!new File(wc, "dest/src/b.txt").isFile()) {
        Thread.sleep(200);
      }
      // Waits until the copied directory is scheduled as added; src/b.txt still existing then
      // shows it was a copy, not a move.
      TestRepository.waitForStatus(new File(wc, "dest/src"), org.tmatesoft.svn.core.wc.SVNStatusType.STATUS_ADDED);
      assertTrue(new File(wc, "src/b.txt").isFile());
    } finally {
      repository.close(shown);
    }
  }

  /**
   * True only when the path's node is in the tree and JTree.isVisible says all its ancestors are
   * expanded; a node not found gives null and so false.
   */
  private static boolean isShown(BrowserViews views, RepoPath path) {
    final TreeNode4 node = Trees.findTreeNode(views.getTree(), ProjectDirectory.findNode((ProjectNode) views.getTreeRoot(), path));
    return node != null && views.getTree().isVisible(node.getPath());
  }
}
