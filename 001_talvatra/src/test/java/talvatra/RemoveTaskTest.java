package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Modify > Remove: the selected files are scheduled for removal, their local copies kept or
 * deleted as asked; a modified file is only deleted with force.
 */
public class RemoveTaskTest {
  private File dir;
  private ClientFactory client;
  private RepoPath root;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("removetask").toFile();
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    assertTrue(imported.mkdirs());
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
  public void schedulesRemovalKeepingOrDeletingTheLocalCopy() throws SVNException {
    RepoPath kept = RepoPath.child(root, "a.txt");
    RepoPath deleted = RepoPath.child(root, "b.txt");
    ChangeSet2 changes = new ChangeSet2();

    run(new RemoveTask(Collections.singletonList(kept), false, false), changes);
    run(new RemoveTask(Collections.singletonList(deleted), true, false), changes);

    assertEquals(SVNStatusType.STATUS_DELETED, status(kept));
    assertTrue(kept.getFile().exists());
    assertEquals(SVNStatusType.STATUS_DELETED, status(deleted));
    assertFalse(deleted.getFile().exists());
    // Both paths are handed to the rescan.
    assertTrue(changes.containsChange(kept, false, false));
    assertTrue(changes.containsChange(deleted, false, false));
  }

  @Test
  public void deletesAModifiedFileOnlyWithForce() throws SVNException, IOException {
    RepoPath modified = RepoPath.child(root, "a.txt");
    write(modified.getFile(), "changed\n");

    try {
      run(new RemoveTask(Collections.singletonList(modified), true, false), new ChangeSet2());
      fail("a modified file is deleted without force");
    } catch (SVNException expected) {
      assertEquals(SVNStatusType.STATUS_MODIFIED, status(modified));
      assertTrue(modified.getFile().exists());
    }

    run(new RemoveTask(Collections.singletonList(modified), true, true), new ChangeSet2());
    assertEquals(SVNStatusType.STATUS_DELETED, status(modified));
    assertFalse(modified.getFile().exists());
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

  private SVNStatusType status(RepoPath path) throws SVNException {
    return client.createStatusClient(null).doStatus(path.getFile(), false).getContentsStatus();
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
