package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvatra.TestRepository.button;
import static talvatra.TestRepository.waitForStatus;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Directories of the project window's tree from the program's start: Modify > Revert on a removed
 * and on a copied directory, the labels and tool tips of a plain and of a switched directory, a
 * directory below a replaced one.
 */
public class DirectoryKindsTest {
  private static TestRepository repository;
  private static ProjectWindow window;

  @BeforeClass
  public static void start() throws Exception {
    repository = new TestRepository("dirkinds");
    repository.checkout("gone/g.txt", "g\n", "src/s.txt", "s\n", "rep/inner/i.txt", "i\n", "sw/w.txt", "w\n", "other/o.txt", "o\n");
    final File wc = repository.root.getFile();
    final SVNClientManager setup = SVNClientManager.newInstance();
    try {
      setup.getWCClient().doDelete(new File(wc, "gone"), false, false);
      setup.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.UNDEFINED, SVNRevision.WORKING, new File(wc, "src"))},
          new File(wc, "copy"), false, false, true);
      // rep removed and added again: replaced, with its former subdirectory below it.
      setup.getWCClient().doDelete(new File(wc, "rep"), false, false);
      setup.getWCClient().doAdd(new File(wc, "rep"), false, false, false, SVNDepth.EMPTY, false, false);
      setup.getUpdateClient().doSwitch(new File(wc, "sw"), repository.url.appendPath("other", false), SVNRevision.HEAD, SVNRevision.HEAD,
          SVNDepth.INFINITY, false, false);
    } finally {
      setup.dispose();
    }
    window = repository.startProgram();
  }

  @AfterClass
  public static void stop() throws Exception {
    if (window != null) {
      repository.close(window);
    }
    repository.dispose();
  }

  /** Modify > Revert with a removed, then a copied directory selected in the tree takes each back. */
  @Test(timeout = 120000)
  public void revertsRemovedAndCopiedDirectories() throws Exception {
    revert("gone");
    waitForStatus(new File(repository.root.getFile(), "gone"), SVNStatusType.STATUS_NORMAL);
    revert("copy");
    waitForStatus(new File(repository.root.getFile(), "copy"), SVNStatusType.STATUS_UNVERSIONED);
  }

  /** A directory at the working copy's usual (fully recursive) depth shows its name alone. */
  @Test(timeout = 120000)
  public void labelShowsNoUsualDepth() throws Exception {
    final String[] label = new String[1];
    SwingUtilities.invokeAndWait(() -> label[0] = label("src"));
    assertEquals("src", label[0]);
  }

  /**
   * A switched directory updated through Modify > Update is no external: its label shows no fixed
   * revision, its tool tip no External.
   */
  @Test(timeout = 120000)
  public void updatedSwitchedDirectoryShowsNoFixedRevision() throws Exception {
    SwingUtilities.invokeAndWait(() -> select("sw"));
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Modify", "Update...").doClick(0));
    final Window dialog = TestRepository.waitForWindow("Update");
    Thread.sleep(500);
    SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick(0));
    Thread.sleep(1000);
    while (!window.isReady()) {
      Thread.sleep(200);
    }
    final String[] shown = new String[2];
    SwingUtilities.invokeAndWait(() -> {
      shown[0] = label("sw");
      shown[1] = toolTip("sw");
    });
    assertEquals("sw", shown[0]);
    assertTrue(shown[1], !shown[1].contains("External"));
  }

  /** The tool tips tell a switched directory as switched, a plain one not. */
  @Test(timeout = 120000)
  public void toolTipsTellSwitchedDirectoriesOnly() throws Exception {
    final String[] shown = new String[2];
    SwingUtilities.invokeAndWait(() -> {
      shown[0] = toolTip("sw");
      shown[1] = toolTip("src");
    });
    assertTrue(shown[0], shown[0].contains(", Switched"));
    assertTrue(shown[1], !shown[1].contains("Switched"));
  }

  /** A directory below a replaced one is drawn (it has a status icon). */
  @Test(timeout = 120000)
  public void drawsADirectoryBelowAReplacedOne() throws Exception {
    final String[] label = new String[1];
    SwingUtilities.invokeAndWait(() -> label[0] = label("inner"));
    assertEquals("inner", label[0]);
  }

  private static void revert(String name) throws Exception {
    final boolean[] enabled = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      select(name);
      enabled[0] = TestRepository.menuItem(window.getJMenuBar(), "Modify", "Revert...").isEnabled();
    });
    assertTrue("Revert enabled on " + name, enabled[0]);
    // The dialog is modal: the click returns once it closes.
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Modify", "Revert...").doClick(0));
    final Window dialog = TestRepository.waitForWindow("Revert");
    Thread.sleep(500);
    SwingUtilities.invokeAndWait(() -> button(dialog, "Revert").doClick(0));
  }

  /** The tree's label of the directory of that name, drawn by the tree's renderer. */
  private static String label(String name) {
    final JTree tree = (JTree) window.getTableModel().getTree();
    final int row = select(name);
    final Object node = tree.getPathForRow(row).getLastPathComponent();
    return ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, false, row, false)).getText();
  }

  /** The tree's tool tip over the directory of that name. */
  private static String toolTip(String name) {
    final JTree tree = (JTree) window.getTableModel().getTree();
    final java.awt.Rectangle bounds = tree.getRowBounds(select(name));
    return tree.getToolTipText(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, bounds.x + 20, bounds.y + 2, 0, false));
  }

  /** Selects the directory of that name in the project window's tree; gives its row. */
  private static int select(String name) {
    return TestRepository.selectDirectory((JTree) window.getTableModel().getTree(), name);
  }
}
