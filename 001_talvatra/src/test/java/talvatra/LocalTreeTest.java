package talvatra;

import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The working copy scan (open project, refresh): a full scan lists the files of the root and of a
 * subdirectory, scanning the same tree again keeps one entry per file, and a later walk of the root
 * alone keeps what the subdirectory's scan found. A working copy opened at the program's start is
 * scanned whole (unless its project settings ask for the root only) and its file table follows the
 * View menu.
 */
public class LocalTreeTest {
  private File dir;
  private File wc;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("localtree").toFile();
    File src = new File(dir, "src");
    new File(src, "dir1").mkdirs();
    Files.write(new File(src, "a.txt").toPath(), "a\n".getBytes());
    Files.write(new File(src, "dir1/b.txt").toPath(), "b\n".getBytes());
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    wc = new File(dir, "wc");
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(src, url, "import", null, true, true, SVNDepth.INFINITY);
    setup.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    setup.dispose();
  }

  @After
  public void tearDown() {
    FileUtil2.deleteRecursively(dir);
  }

  @Test
  public void rescanKeepsOneEntryPerFile() {
    RootNode root = RootNode.of(new NodeSource(), new PathUtils(wc, null));
    for (int pass = 0; pass < 2; pass++) {
      ChangeSet2 changes = new ChangeSet2();
      changes.onPathUpdated(root.getLocation(), Boolean.TRUE);
      scan(root, changes);
    }
    assertEquals("[a.txt, dir1/b.txt]", names(root));
  }

  /** After a command the parent is walked alone (ChangeSet2.onPathRemoved), as CommandJob asks. */
  @Test
  public void aWalkOfTheRootKeepsTheFilesOfItsScannedSubdirectory() {
    RootNode root = RootNode.of(new NodeSource(), new PathUtils(wc, null));
    ChangeSet2 whole = new ChangeSet2();
    whole.onPathUpdated(root.getLocation(), Boolean.TRUE);
    scan(root, whole);
    ChangeSet2 walk = new ChangeSet2();
    walk.onPathRemoved(root.getLocation(), Boolean.TRUE);
    scan(root, walk);
    assertEquals("[a.txt, dir1/b.txt]", names(root));
  }

  /** An unversioned directory is a directory of the tree: a walk of its parent keeps its files. */
  @Test
  public void aWalkOfTheRootKeepsTheFilesOfAnUnversionedDirectory() throws IOException {
    new File(wc, "new").mkdirs();
    Files.write(new File(wc, "new/c.txt").toPath(), "c\n".getBytes());
    RootNode root = RootNode.of(new NodeSource(), new PathUtils(wc, null));
    ChangeSet2 whole = new ChangeSet2();
    whole.onPathUpdated(root.getLocation(), Boolean.TRUE);
    scan(root, whole);
    ChangeSet2 walk = new ChangeSet2();
    walk.onPathRemoved(root.getLocation(), Boolean.TRUE);
    scan(root, walk);
    assertEquals("[a.txt, dir1/b.txt, new/c.txt]", names(root));
  }

  /**
   * View > Refresh of a project scanned at its root only, answered with the dialog's first choice,
   * "Refresh only scanned directories": the root is scanned again, the subdirectory stays unscanned.
   */
  @Test(timeout = 120000)
  public void refreshingOnlyScannedDirectoriesLeavesTheOthersUnscanned() throws Exception {
    TestRepository repository = new TestRepository("scannedonly");
    try {
      repository.checkout("a.txt", "a\n", "dir1/b.txt", "b\n");
      final ProjectWindow window = repository.startProgram();
      try {
        SwingUtilities.invokeAndWait(() -> {
          Project3 project = (Project3) window.getProject();
          window.prepareOpen();
          // the project settings' "scan only the root directory"
          project.getSettings().getActionSettings().getRefreshSettings().setScanRootOnly(true);
          window.openProject(project, null);
        });
        while (!window.isReady()) {
          Thread.sleep(200);
        }
        Files.write(new File(repository.root.getFile(), "a.txt").toPath(), "changed\n".getBytes());
        // The dialog is modal: the click returns once it closes.
        SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "View", "Refresh").doClick(0));
        final Window dialog = TestRepository.waitForWindow("Refresh");
        SwingUtilities.invokeAndWait(() -> ((JDialog) dialog).getRootPane().getDefaultButton().doClick(0));
        // the click's handler has queued the refresh once the event thread is done with it
        SwingUtilities.invokeAndWait(() -> { });
        while (!window.isReady()) {
          Thread.sleep(200);
        }
        final RootNode root = (RootNode) window.getContext().getWorkingCopy().getNodes().iterator().next();
        assertEquals("[a.txt]", names(root));
        final Session tree = root.getTree();
        try {
          assertEquals(NodeStatus3.modified, ((ConflictEntry) tree.getFiles(root).get(0)).getStatus());
        } finally {
          tree.release();
        }
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  @Test(timeout = 120000)
  public void aWorkingCopyOpenedAtTheStartListsTheFilesOfItsSubdirectories() throws Exception {
    Files.write(new File(wc, "dir1/new.txt").toPath(), "new\n".getBytes());
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
    final Thread start = new Thread(() -> TalvaTra.main(new String[] { wc.getPath() }), "start");
    start.setDaemon(true);
    start.start();

    ProjectWindow window = null;
    while (window == null || !window.isReady()) {
      Thread.sleep(300);
      for (Window open : Window.getWindows()) {
        if (open instanceof ProjectWindow && open.isShowing()) {
          window = (ProjectWindow) open;
        } else if (open instanceof Dialog && open.isShowing()) {
          // The first-run questions are declined, as a new user may.
          SwingUtilities.invokeLater(() -> open.dispatchEvent(new WindowEvent(open, WindowEvent.WINDOW_CLOSING)));
        }
      }
    }
    final ProjectWindow shown = window;
    final String scanned = names((RootNode) shown.getContext().getWorkingCopy().getNodes().iterator().next());
    final int[] rows = new int[2];
    SwingUtilities.invokeAndWait(() -> {
      rows[0] = shown.getStatusBar().getTable().getRowCount();
      // View > Unversioned Files hides dir1/new.txt from the table.
      shown.performAction(MenuActions.viewUnversioned);
      rows[1] = shown.getStatusBar().getTable().getRowCount();
      shown.getPropertyModel().setQuitOnEmpty(false);
      shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING));
    });
    System.clearProperty("talvatra.home");
    assertEquals("[a.txt, dir1/b.txt, dir1/new.txt]", scanned);
    assertEquals(3, rows[0]);
    assertEquals(2, rows[1]);
  }

  private void scan(RootNode root, ChangeSet2 changes) {
    ClientFactory client = new ClientFactory(null, ClientOptions.create(), null);
    LocalTree.create(client, new ValueSource() {
      public int indexOf(AbstractDialog2 d) { return -1; }
      public void refresh() { }
    }).scanNode(root, new Entries(Collections.emptyList()), changes,
        new ForwardingLogger(ClockSource.getSettings()), new CancellationToken(), true);
  }

  private static String names(RootNode root) {
    List names = new ArrayList();
    Session tree = root.getTree();
    try {
      collect(root, tree, names);
    } finally {
      tree.release();
    }
    return names.toString();
  }

  private static void collect(NodeInfo node, Session tree, List names) {
    for (Object file : tree.getFiles(node)) {
      names.add(((ConflictEntry) file).getLocation().getRelativePath());
    }
    for (Object child : tree.getChildren(node)) {
      collect((NodeInfo) child, tree, names);
    }
  }
}
