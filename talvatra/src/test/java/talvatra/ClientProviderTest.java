package talvatra;

import static talvatra.TestRepository.write;
import static talvatra.TestRepository.delete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public class ClientProviderTest {

  /** A file:// repository needs no credentials and no tunnels. */
  static final class NoAuthentication extends BasicAuthenticationManager implements SvnAuthTunnelProvider {
    NoAuthentication() {
      super(null, null);
    }

    /**
     * No tunnel connector is offered; only svn+ tunnel URLs would ask for one.
     */
    public ISVNConnector createTunnelConnector(SVNURL url) {
      return null;
    }
  }

  private File dir;
  private ClientFactory client;

  @Before
  public void setUp() throws IOException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("clientprovider").toFile();
  }

  @After
  public void tearDown() {
    // client is still null if the test failed before the provider was created.
    if (client != null) {
      client.dispose();
    }
    // delete here is TestRepository.delete, imported statically, removing the repository and the
    // working copy.
    delete(dir);
  }

  @Test
  public void checksOutAndReadsStatusThroughTheProvidedClient() throws SVNException, IOException {
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    assertTrue(new File(imported, "trunk").mkdirs());
    write(new File(imported, "trunk/a.txt"), "one\n");

    NoAuthentication authentication = new NoAuthentication();
    ClientOptions options = ClientOptions.create();
    // Freshly created options are expected not to be valid; the authentication manager is set on
    // the next line.
    assertFalse(options.isValid());
    options.setAuthenticationManager(authentication);
    ClientProvider provider = ContextFactory.create(options, authentication, null, new NoOpLocationListener());
    client = provider.getClientFactory();

    SVNClientManager setup = SVNClientManager.newInstance();
    // The import makes revision 1, holding trunk/a.txt, which is why the checkout below is
    // expected to return 1.
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    setup.dispose();
    File wc = new File(dir, "wc");
    RepositoryLocation trunk = RepositoryLocation.of(url).child("trunk");
    // Checks out trunk at HEAD through the program's update client; the returned value is the
    // revision that was checked out.
    long revision = client.createUpdateClient(null).doCheckout(trunk.toSvnUrl(), wc, SVNRevision.HEAD,
        SVNRevision.HEAD, SvnDepth2.INFINITY.toSvnDepth(), false);
    assertEquals(1, revision);

    File file = new File(wc, "a.txt");
    // The file is unchanged right after the checkout, so its contents status is normal. Writing
    // different text makes it modified.
    assertEquals(SVNStatusType.STATUS_NORMAL, client.createStatusWrapper(null).status(file).getContentsStatus());
    write(file, "two\n");
    SVNStatusEx modified = client.createStatusWrapper(null).status(file);
    assertEquals(SVNStatusType.STATUS_MODIFIED, modified.getContentsStatus());
    // The status carries the file's repository URL, expected to be trunk/a.txt when compared as a
    // RepositoryLocation.
    assertEquals(trunk.child("a.txt"), RepositoryLocation.of(modified.getURL()));
  }
}
