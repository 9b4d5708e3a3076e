package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Modify > Exclude from Update / Update More / Repair: a directory is excluded and taken in
 * again with a depth; a file moved or removed without Subversion is repaired.
 */
public class UpdateDepthRepairTest {
  private File dir;
  private ClientFactory client;
  private RepoPath root;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("depthrepair").toFile();
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    assertTrue(new File(imported, "sub").mkdirs());
    write(new File(imported, "sub/s.txt"), "s\n");
    write(new File(imported, "a.txt"), "a\n");
    write(new File(imported, "b.txt"), "b\n");
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    client = ContextFactory.create(options, authentication, null, new NoOpLocationListener()).getClientFactory();
    File wc = new File(dir, "wc");
    client.createUpdateClient(null).doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    root = new RepoPath(RepositoryPath.ROOT, new PathUtils(wc, null));
  }

  @After
  public void tearDown() {
    if (client != null) {
      client.dispose();
    }
    System.clearProperty("talvatra.home");
    delete(dir);
  }

  @Test
  public void excludesADirectoryAndTakesItInAgainWithADepth() throws SVNException {
    LocationEntry2 sub = LocationEntry2.of(RepoPath.child(root, "sub"), true);
    ChangeSet2 changes = new ChangeSet2();

    run(new UpdateExcludeAction.ExcludeTask(Collections.singletonList(sub)), changes);
    assertFalse(sub.getFile().exists());
    assertTrue(changes.containsChange(sub.getLocation(), false, false));

    // The parent taken to full depth brings the directory back, its own smaller depth empties it.
    run(new UpdateMoreAction.DepthUpdateTask(Collections.singletonList(LocationEntry2.of(root, true)), SvnDepth2.INFINITY), changes);
    assertTrue(new File(sub.getFile(), "s.txt").exists());

    run(new UpdateMoreAction.DepthUpdateTask(Collections.singletonList(sub), SvnDepth2.EMPTY), changes);
    assertTrue(sub.getFile().isDirectory());
    assertFalse(new File(sub.getFile(), "s.txt").exists());
  }

  @Test
  public void repairsAMoveAndARemoval() throws SVNException {
    RepoPath moved = RepoPath.child(root, "a.txt");
    RepoPath target = RepoPath.child(root, "c.txt");
    RepoPath removed = RepoPath.child(root, "b.txt");
    assertTrue(moved.getFile().renameTo(target.getFile()));
    assertTrue(removed.getFile().delete());

    run(new RepairAction.RepairMoveTask(moved, target), new ChangeSet2());
    run(new RepairAction.RepairRemovalTask(Collections.singletonList(removed)), new ChangeSet2());

    assertEquals(SVNStatusType.STATUS_DELETED, status(moved).getContentsStatus());
    SVNStatus copy = status(target);
    assertEquals(SVNStatusType.STATUS_ADDED, copy.getContentsStatus());
    assertTrue(copy.isCopied());
    assertEquals(SVNStatusType.STATUS_DELETED, status(removed).getContentsStatus());
  }

  private void run(CommandTask task, ScanListener2 changes) throws SVNException {
    task.execute(client, new WorkingCopyListener() {
      public void onBegin(ResultEvent event) {
      }

      public void onEntry(ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity) {
      }

      public void onMessage(String message) {
      }

      public ISVNEventHandler createEventHandler(ExecutionSettings settings, CancelFlag2 cancelled, EventFilter... filter) {
        return null;
      }
    }, changes, ClockSource.getInstance(), new CancelFlag2() {
      public boolean isCancelled() {
        return false;
      }
    });
  }

  private SVNStatus status(RepoPath path) throws SVNException {
    return client.createStatusClient(null).doStatus(path.getFile(), false);
  }

  private static void write(File file, String text) throws IOException {
    FileWriter writer = new FileWriter(file);
    try {
      writer.write(text);
    } finally {
      writer.close();
    }
  }

  private static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        delete(children[i]);
      }
    }
    file.delete();
  }
}
