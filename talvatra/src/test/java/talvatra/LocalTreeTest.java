package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import org.tmatesoft.svn.core.SVNException;

/**
 * The working copy scan (open project, refresh): a full scan lists the files of the root and of a
 * subdirectory, scanning the same tree again keeps one entry per file, and a later walk of the root
 * alone keeps what the subdirectory's scan found. A working copy opened at the program's start is
 * scanned whole (unless its project settings ask for the root only) and its file table follows the
 * View menu.
 */
public class LocalTreeTest {
  private TestRepository repository;
  private File wc;

  @Before
  public void setUp() throws IOException, SVNException {
    repository = new TestRepository("localtree");
    wc = repository.checkout("a.txt", "a\n", "dir1/b.txt", "b\n").getFile();
  }

  @After
  public void tearDown() {
    repository.dispose();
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
    assertEquals("[a.txt, dir1/b.txt]", walkOfTheRootAfterAFullScan());
  }

  /** An unversioned directory is a directory of the tree: a walk of its parent keeps its files. */
  @Test
  public void aWalkOfTheRootKeepsTheFilesOfAnUnversionedDirectory() throws IOException {
    new File(wc, "new").mkdirs();
    Files.write(new File(wc, "new/c.txt").toPath(), "c\n".getBytes());
    assertEquals("[a.txt, dir1/b.txt, new/c.txt]", walkOfTheRootAfterAFullScan());
  }

  /** The files listed after a full scan and then a walk of the root alone. */
  private String walkOfTheRootAfterAFullScan() {
    RootNode root = RootNode.of(new NodeSource(), new PathUtils(wc, null));
    ChangeSet2 whole = new ChangeSet2();
    whole.onPathUpdated(root.getLocation(), Boolean.TRUE);
    scan(root, whole);
    ChangeSet2 walk = new ChangeSet2();
    walk.onPathRemoved(root.getLocation(), Boolean.TRUE);
    scan(root, walk);
    return names(root);
  }

  /**
   * View > Refresh of a project scanned at its root only, answered with the dialog's first choice,
   * "Refresh only scanned directories": the root is scanned again, the subdirectory stays unscanned.
   */
  @Test(timeout = 120000)
  public void refreshingOnlyScannedDirectoriesLeavesTheOthersUnscanned() throws Exception {
    final ProjectWindow window = repository.startProgram();
    try {
      SwingUtilities.invokeAndWait(() -> {
        Project3 project = window.getProject();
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
  }

  @Test(timeout = 120000)
  public void aWorkingCopyOpenedAtTheStartListsTheFilesOfItsSubdirectories() throws Exception {
    Files.write(new File(wc, "dir1/new.txt").toPath(), "new\n".getBytes());
    final ProjectWindow shown = repository.startProgram();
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
    assertEquals("[a.txt, dir1/b.txt, dir1/new.txt]", scanned);
    assertEquals(3, rows[0]);
    assertEquals(2, rows[1]);
  }

  /**
   * The directory tree's refresh after a scan (PopupCleanup, on the event thread) opens the root's
   * session inside a session its thread holds, and waits while another thread holds one: each
   * release is taken once, and a released session lets the others in.
   */
  @Test(timeout = 120000)
  public void theTreeRefreshWaitsForTheSessionOfAnotherThread() throws Exception {
    final ProjectWindow window = repository.startProgram();
    try {
      final RootNode root = (RootNode) window.getContext().getWorkingCopy().getNodes().iterator().next();
      SwingUtilities.invokeAndWait(() -> {
        final Session outer = root.getTree();
        new PopupCleanup(window).run();
        outer.release();
      });
      final Session held = root.getTree();
      final boolean[] refreshed = new boolean[1];
      SwingUtilities.invokeLater(() -> {
        new PopupCleanup(window).run();
        refreshed[0] = true;
      });
      Thread.sleep(1000);
      final boolean whileHeld = refreshed[0];
      held.release();
      while (!refreshed[0]) {
        Thread.sleep(100);
      }
      assertFalse(whileHeld);
    } finally {
      repository.close(window);
    }
  }

  private void scan(RootNode root, ChangeSet2 changes) {
    LocalTree.create(new ClientFactory(null, ClientOptions.create(), null), new ValueSource() {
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
