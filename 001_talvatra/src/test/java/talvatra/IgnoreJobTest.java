package talvatra;

import static org.junit.Assert.assertEquals;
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
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Modify > Ignore: the selected item's name, or the pattern chosen, goes into svn:ignore of its
 * directory; an unversioned directory is added first.
 */
public class IgnoreJobTest {
  private File dir;
  private ClientFactory client;
  private RepoPath root;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("ignorejob").toFile();
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    assertTrue(imported.mkdirs());
    write(new File(imported, "a.txt"), "a\n");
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
  public void ignoresTheNameOrPatternInTheParentDirectory() throws Exception {
    RepoPath log = RepoPath.child(root, "out.log");
    write(log.getFile(), "x\n");
    run(new IgnoreJob(Collections.singletonList(log), null));
    assertEquals("out.log", ignores(root));

    File build = new File(root.getFile(), "build");
    assertTrue(build.mkdirs());
    RepoPath tmp = RepoPath.child(RepoPath.child(root, "build"), "x.tmp");
    write(tmp.getFile(), "x\n");
    run(new IgnoreJob(Collections.singletonList(tmp), "*.tmp"));
    assertEquals(SVNStatusType.STATUS_ADDED, client.createStatusClient(null).doStatus(build, false).getContentsStatus());
    assertEquals("*.tmp", ignores(RepoPath.child(root, "build")));
    assertEquals(SVNStatusType.STATUS_IGNORED, client.createStatusClient(null).doStatus(tmp.getFile(), false).getContentsStatus());
  }

  private String ignores(RepoPath directory) throws SVNException {
    SVNPropertyData data = client.createWCClient(null).doGetProperty(directory.getFile(), "svn:ignore", SVNRevision.WORKING, SVNRevision.WORKING);
    return SVNPropertyValue.getPropertyAsString(data.getValue()).trim();
  }

  private void run(CommandTask task) throws SVNException {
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
    }, new ChangeSet2(), ClockSource.getInstance(), new CancelFlag2() {
      public boolean isCancelled() {
        return false;
      }
    });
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
