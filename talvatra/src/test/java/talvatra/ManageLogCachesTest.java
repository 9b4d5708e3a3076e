/*
 * Builds a one-revision repository with an empty trunk and fills a log cache for trunk through
 * AuthProvider. LogCacheAction is then driven with a dialog stub that gives a fixed answer for
 * each action, and the test checks that a cancel keeps the cache while OK removes it from the
 * manager and its folder from disk. tearDown closes whatever caches remain, ignoring close errors,
 * before it disposes the client and deletes the temporary folder.
 */
package talvatra;

import static talvatra.TestRepository.delete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;

public class ManageLogCachesTest {
  private File dir;
  private ClientFactory client;
  private AuthProvider service;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("logcaches").toFile();
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    assertTrue(new File(imported, "trunk").mkdirs());
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    client = ContextFactory.create(options, authentication, null, new NoOpLocationListener()).getClientFactory();
    service = new AuthProvider(new File(dir, "caches"));
    RepositoryLocation trunk = RepositoryLocation.of(url).child("trunk");
    // getCache followed by update makes the single cache that the test later lists and deletes.
    service.getCache(trunk, trunk, client, null, false, true, true).update(trunk, client, null, null);
  }

  @After
  public void tearDown() {
    for (Iterator it = service.getManager().getCaches().iterator(); it.hasNext();) {
      // A cache that fails to close is skipped, so the others still close and the folder is still
      // deleted.
      try {
        ((LogCache) it.next()).close();
      } catch (IOException ignored) {
      }
    }
    client.dispose();
    delete(dir);
  }

  /**
   * Repository > Manage Log Caches lists the cache a log run made and deletes it once the user
   * agrees; without the agreement the cache stays.
   */
  @Test
  public void deletesTheChosenCachesOnlyAfterConfirmation() {
    List caches = action(AbstractDialog2.RESULT_CANCEL).getCaches();
    // Only the trunk cache from setUp exists; its folder is kept to check the deletion on disk.
    assertEquals(1, caches.size());
    File cacheDir = ((LogCache) caches.get(0)).getDirectory();

    // With the answer cancel, delete returns false and the manager still holds the cache.
    assertFalse(action(AbstractDialog2.RESULT_CANCEL).delete(caches));
    assertEquals(1, service.getManager().getCaches().size());

    // With OK, delete returns true, the manager is empty and the cache folder is gone.
    assertTrue(action(AbstractDialog2.RESULT_OK).delete(caches));
    assertTrue(service.getManager().getCaches().isEmpty());
    assertFalse(cacheDir.exists());
  }

  private LogCacheAction action(final int answer) {
    // Stands in for the dialog display: indexOf gives every dialog the fixed answer, so any
    // confirmation LogCacheAction asks for receives it.
    ValueSource displayer = new ValueSource() {
      public int indexOf(AbstractDialog2 dialog) {
        return answer;
      }

      public void refresh() {
      }
    };
    // The task consumer drops every task it gets, so the deletion checked here happens inside
    // delete itself; the client context is empty and the last argument is null.
    return new LogCacheAction(service, new ClientContext() {}, task -> {}, displayer, null);
  }
}
