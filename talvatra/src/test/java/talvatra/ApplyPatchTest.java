package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.DefaultSVNDiffGenerator;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Modify > Apply Patch (professional, so begun behind the licence check as its action does): a
 * unified diff made with SVNKit's diff client is previewed against a clean working copy, its file
 * listed as modified below the working copy's directory, and Patch changes the file as the diff says.
 */
public class ApplyPatchTest {
  private final TestRepository repository;

  public ApplyPatchTest() throws Exception {
    repository = new TestRepository("applypatch");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test(timeout = 120000)
  public void aDiffIsPreviewedAndPatchedIntoACleanWorkingCopy() throws Exception {
    final File wc = repository.checkout("a.txt", "one\ntwo\nthree\n").getFile();
    final File file = new File(wc, "a.txt");
    TestRepository.write(file, "one\n2\nthree\nfour\n");
    final File patch = new File(repository.dir, "change.diff");
    SVNClientManager svn = SVNClientManager.newInstance();
    OutputStream out = new FileOutputStream(patch);
    try {
      // paths in the diff relative to the working copy, as 'svn diff' run in it writes them
      ((DefaultSVNDiffGenerator) svn.getDiffClient().getDiffGenerator()).setBasePath(wc);
      svn.getDiffClient().doDiff(wc, SVNRevision.BASE, wc, SVNRevision.WORKING, SVNDepth.INFINITY, false, out, null);
    } finally {
      out.close();
      svn.dispose();
    }
    TestRepository.write(file, "one\ntwo\nthree\n");

    final ProjectWindow shown = repository.startProgram();
    SwingUtilities.invokeAndWait(() -> {
      shown.getPropertyModel().setQuitOnEmpty(false);
      // as ApplyPatchAction.run, for the working copy's directory and the chosen patch file
      Context context = shown.getContext();
      RepoPath target = context.getStatusEntryFactory().create(wc, SVNNodeKind.DIR).getLocation();
      WcTargetContext environment = new WcTargetContext(context, RepoPath.getRoot(target), target, shown.getTaskQueue(),
          shown.getContextMenu(), context.getJobQueue(), context.getRepositoryInfo(), shown.getCache(), context.getPreferences(), null,
          PathFormatter2.DEFAULT, context, null);
      context.getJobQueue().enqueue(new PatchApplier(target, context.getStatusEntryFactory(), patch, context.getClientProvider(),
          environment, context.getOwner()));
    });

    JFrame preview = null;
    while (preview == null) {
      Thread.sleep(300);
      for (Frame open : Frame.getFrames()) {
        if (open.isShowing() && open.getTitle().startsWith("Apply Patch Preview")) {
          preview = (JFrame) open;
        }
      }
    }
    final JFrame frame = preview;
    final Object[] rows = new Object[3];
    SwingUtilities.invokeAndWait(() -> {
      JTree tree = (JTree) find(frame, JTree.class);
      JTable table = (JTable) find(frame, JTable.class);
      rows[0] = Integer.valueOf(tree.getRowCount());
      rows[1] = Integer.valueOf(table.getRowCount());
      rows[2] = table.getRowCount() > 0 ? ((MergeEntry) table.getValueAt(0, 0)).getCurrentAction() : null;
      JMenu menu = frame.getJMenuBar().getMenu(0);
      for (int i = 0; i < menu.getItemCount(); i++) {
        if (menu.getItem(i) != null && "Patch".equals(menu.getItem(i).getText())) {
          menu.getItem(i).doClick();
        }
      }
    });
    assertEquals(Integer.valueOf(1), rows[0]);
    assertEquals(Integer.valueOf(1), rows[1]);
    assertEquals(NodeAction2.MODIFIED, rows[2]);
    while (frame.isShowing()) {
      Thread.sleep(300);
    }
    while (!"one\n2\nthree\nfour\n".equals(read(file))) {
      assertTrue("the patched file is gone", file.exists());
      Thread.sleep(300);
    }
    // once the jobs the patch started are done, or closing asks whether to exit while one runs
    repository.close(shown);
  }

  private static Component find(Container container, Class type) {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child) && child.isShowing()) {
        return child;
      }
      Component found = child instanceof Container ? find((Container) child, type) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static String read(File file) throws Exception {
    return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
  }
}
