package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Locks: the repository's locks below a working-copy directory are found under the working-copy
 * path of each locked file, as unlocking with "break locks" and the lock refresh match them.
 */
public class LockInfoLoaderTest {
  private File dir;
  private ClientFactory client;

  @Before
  public void setUp() throws IOException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("lockinfo").toFile();
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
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
  public void findsTheRepositoryLocksBelowADirectory() throws SVNException, IOException {
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    assertTrue(new File(imported, "sub").mkdirs());
    write(new File(imported, "a.txt"), "a\n");
    write(new File(imported, "sub/b.txt"), "b\n");
    write(new File(imported, "c.txt"), "c\n");
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    client = ContextFactory.create(options, authentication, null, new NoOpLocationListener()).getClientFactory();
    File wc = new File(dir, "wc");
    client.createUpdateClient(null).doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    RepoPath root = new RepoPath(RepositoryPath.ROOT, new PathUtils(wc, null));
    RepoPath a = RepoPath.child(root, "a.txt");
    RepoPath sub = RepoPath.child(root, "sub");
    RepoPath b = RepoPath.child(sub, "b.txt");
    SVNClientManager locker = SVNClientManager.newInstance(null, BasicAuthenticationManager.newInstance("tester", new char[0]));
    locker.getWCClient().doLock(new File[] {a.getFile(), b.getFile()}, false, "editing");
    locker.dispose();

    Map all = LockInfoLoader.loadLocks(root, client);
    assertEquals(2, all.size());
    assertEquals("editing", ((SVNLock) all.get(a)).getComment());
    assertTrue(all.containsKey(b));

    Map below = LockInfoLoader.loadLocks(sub, client);
    assertEquals(1, below.size());
    assertTrue(below.containsKey(b));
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
