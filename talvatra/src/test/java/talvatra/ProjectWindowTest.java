package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The project window with a working copy opened at the program's start: once it is loaded, the
 * title names the project, the tree selects the project directory and the table lists its files;
 * a directory asked for is revealed in the tree; an action run by another one on the window's
 * context runs (Setup Repository runs Import).
 */
public class ProjectWindowTest {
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
    final RepoPath dir1 = new RepoPath(FileUtils.relativePath(wc, new File(wc, "dir1")), new PathUtils(wc, null));
    final Object[] state = new Object[6];
    SwingUtilities.invokeAndWait(() -> {
      state[0] = shown.getTitle();
      state[1] = shown.getProject().getName() + " - " + ProductInfo2.getProductName();
      state[2] = Boolean.valueOf(views.getSelectedValue() == ((TreeRoot) views.getTreeRoot()).getRoot());
      state[3] = Integer.valueOf(views.getTable().getRowCount());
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

  private static boolean isShown(BrowserViews views, RepoPath path) {
    final TreeNode4 node = Trees.findTreeNode(views.getTree(), ProjectDirectory.findNode((ProjectNode) views.getTreeRoot(), path));
    return node != null && views.getTree().isVisible(node.getPath());
  }
}
