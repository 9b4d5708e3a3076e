/*
 * Stands up a real svnserve daemon on a free local port. It serves a repository that SVNKit
 * created and filled by import, with anonymous access off and one password user. A repository
 * profile for the server root carries that user and password, and the client factory built from it
 * opens a log cache for trunk. The test is skipped unless svnserve is on PATH.
 */
package talvatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.After;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;

/**
 * Transactions of a repository that svnserve serves at its root (svn://host:port, no path): the
 * login takes the password of the repository profile, the log cache is made for the root and a
 * revision marked as known stays known.
 */
public class SvnserveTransactionsTest {
  /**
   * Each field is set only once its step is reached, so tearDown releases only what was actually
   * created.
   */
  private File dir;
  private Process server;
  private AuthProvider caches;
  private ClientFactory client;

  @After
  public void tearDown() throws IOException {
    // Closes every log cache first, then disposes the client, then stops the server, and only then
    // deletes the folder they used.
    if (caches != null) {
      for (Iterator it = caches.getManager().getCaches().iterator(); it.hasNext();) {
        ((LogCache) it.next()).close();
      }
    }
    if (client != null) {
      client.dispose();
    }
    if (server != null) {
      server.destroy();
    }
    if (dir != null) {
      TestRepository.delete(dir);
    }
  }

  @Test
  public void revisionOfAServerRootIsMarkedAsKnown() throws Exception {
    assumeTrue(onPath("svnserve"));
    FSRepositoryFactory.setup();
    SVNRepositoryFactoryImpl.setup();
    dir = Files.createTempDirectory("svnserve").toFile();
    File repository = new File(dir, "repo");
    SVNURL local = SVNRepositoryFactory.createLocalRepository(repository, true, false);
    File imported = new File(dir, "import/trunk");
    assertTrue(imported.mkdirs());
    TestRepository.write(new File(imported, "a.txt"), "a\n");
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(imported.getParentFile(), local, "import", null, false, false, SVNDepth.INFINITY);
    setup.dispose();
    // anon-access none forces a login, and password-db names the passwd file next to
    // svnserve.conf, which holds the single user.
    TestRepository.write(new File(repository, "conf/svnserve.conf"), "[general]\nanon-access = none\nauth-access = write\npassword-db = passwd\n");
    TestRepository.write(new File(repository, "conf/passwd"), "[users]\nalice = secret\n");
    // Binding port 0 lets the system pick a free port, and the socket is closed again so svnserve
    // can bind it.
    int port = freePort();
    server = new ProcessBuilder("svnserve", "-d", "--foreground", "--listen-host", "localhost", "--listen-port",
        String.valueOf(port), "-r", repository.getPath()).redirectErrorStream(true).start();
    // Waiting until the port accepts connections keeps the client from dialling before svnserve
    // listens.
    awaitPort(port);

    PasswordStoreHandle store = PasswordStoreHandle.openPlainText(new File(dir, "passwords"));
    RepositoryProfiles profiles = new RepositoryProfiles(store);
    // The profile is for the server root, with no path after the port, and trunk below is reached
    // through it.
    SvnProfile profile = (SvnProfile) RepositoryProfileFactory.create(store, RepositoryLocation.parse("svn://localhost:" + port));
    profile.setUsername("alice");
    profile.passwordStore().storePassword("secret", false, null);
    profile.setAcknowledged(true);
    profiles.getMutableProfiles().add(profile);
    SvnAuthenticationManager login = SvnAuthenticationManager.create(TimeoutSettings.of(10000, 10000), profiles, null, null);
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(login);
    client = ContextFactory.create(options, login, null, new NoOpLocationListener()).getClientFactory();

    RepositoryLocation trunk = RepositoryLocation.parse("svn://localhost:" + port + "/trunk");
    caches = new AuthProvider(new File(dir, "caches"));
    // Opening the cache for trunk must reach the server through the stored login and yield a
    // cache.
    assertNotNull(caches.getCache(trunk, trunk, client, null, false, true, true).getCache());
    TransactionStore known = new TransactionStore(caches);
    // Revision 1 is the import commit; it counts as unknown until markKnown records it.
    assertFalse(known.isKnown(trunk, 1));
    known.markKnown(trunk, 1, 1);
    assertTrue(known.isKnown(trunk, 1));
  }

  private static boolean onPath(String name) {
    // Checks each PATH entry for a regular file with exactly this name.
    for (String path : System.getenv("PATH").split(File.pathSeparator)) {
      if (new File(path, name).isFile()) {
        return true;
      }
    }
    return false;
  }

  private static int freePort() throws IOException {
    ServerSocket socket = new ServerSocket(0);
    try {
      return socket.getLocalPort();
    } finally {
      socket.close();
    }
  }

  private static void awaitPort(int port) throws InterruptedException {
    // Makes up to 100 attempts, 100 ms apart, which is about 10 seconds, and returns on the first
    // accepted connection. If all fail it returns quietly, and the later calls fail instead.
    for (int i = 0; i < 100; i++) {
      try {
        new Socket("localhost", port).close();
        return;
      } catch (IOException e) {
        Thread.sleep(100);
      }
    }
  }
}
