package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Tools > URL Canonicalization... with "Include Externals" from the program's start, on a working
 * copy whose entry URLs carry the default port and whose externals definition names a directory
 * that is not checked out: the URLs lose the port, and the window's later jobs (View > Refresh)
 * still run.
 */
public class UrlCanonicalizationTest {

  @Test(timeout = 120000)
  public void canonicalizationWithExternalsRewritesTheUrlsAndLetsLaterJobsRun() throws Exception {
    final TestRepository repository = new TestRepository("canonicalize");
    try {
      final File wc = repository.checkout("a.txt", "a\n", "dir/b.txt", "b\n").getFile();
      // Set with depth EMPTY on the root only. The directory it names is never checked out.
      repository.client.createWCClient(null).doSetProperty(wc, "svn:externals",
          SVNPropertyValue.create("ext svn://localhost:3690/lib\n"), false, SVNDepth.EMPTY, null, null);
      // Each entries file is made writable and then rewritten, with every occurrence of the
      // repository URL replaced.
      for (File entries : new File[] { new File(wc, ".svn/entries"), new File(wc, "dir/.svn/entries") }) {
        entries.setWritable(true);
        Files.write(entries.toPath(), new String(Files.readAllBytes(entries.toPath()), "UTF-8")
            .replace(repository.url.toString(), "svn://localhost:3690").getBytes("UTF-8"));
      }
      final ProjectWindow window = repository.startProgram();
      try {
        final JTree tree = window.getTableModel().getTree();
        // Row 0 is selected on the event thread before the menu item is clicked.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
        // Clicked later rather than with invokeAndWait, because the dialog it opens is modal and
        // would block the wait. waitForWindow then picks the dialog up.
        SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Tools", "URL Canonicalization...").doClick(0));
        final java.awt.Window dialog = TestRepository.waitForWindow("Canonicalize URLs");
        SwingUtilities.invokeAndWait(() -> {
          ((JCheckBox) TestRepository.button(dialog, "Include Externals")).setSelected(true);
          TestRepository.button(dialog, "Canonicalize URLs").doClick(0);
        });
        // Gives the refresh a real change to find.
        TestRepository.write(new File(wc, "a.txt"), "changed\n");
        SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "View", "Refresh").doClick(0));
        final RootNode root = (RootNode) window.getContext().getWorkingCopy().getNodes().iterator().next();
        NodeStatus3 status = null;
        // Polls at most 100 times, 200 ms apart (about 20 s), and stops as soon as the status is
        // modified.
        for (int i = 0; i < 100 && status != NodeStatus3.modified; i++) {
          Thread.sleep(200);
          // A session is taken on each pass and released in finally, so the tree is not held
          // during the sleep.
          final Session session = root.getTree();
          try {
            status = ((ConflictEntry) session.getFiles(root).get(0)).getStatus();
          } finally {
            session.release();
          }
        }
        // Modified is only reached if the refresh ran after the canonicalization job.
        assertEquals(NodeStatus3.modified, status);
        final List lines = Files.readAllLines(new File(wc, "dir/.svn/entries").toPath());
        // Compares the lines at indexes 4 and 5 of dir's entries file, joined by a space.
        assertEquals("svn://localhost/dir svn://localhost", lines.get(4) + " " + lines.get(5));
      } finally {
        // The window is closed in the inner finally, and the repository is disposed in the outer
        // one, even when the test fails.
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }
}
