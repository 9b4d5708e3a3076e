package talvatra;

import static talvatra.TestRepository.write;
import static talvatra.TestRepository.delete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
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
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

public class LogCacheTest {
  /**
   * Temporary folder holding the repository, the import tree, the working copy and the caches;
   * tearDown deletes it.
   */
  private File dir;
  private SVNURL url;
  /**
   * Client factory passed to every cache and log call; it is disposed in tearDown only after the
   * caches are closed.
   */
  private ClientFactory client;
  /**
   * Cache provider rooted at dir/caches; the second test replaces it with a new one to reopen the
   * caches from the same folder.
   */
  private AuthProvider service;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("logcache").toFile();
    // The returned file URL is the repository root, which every test logs below and which
    // getRootUrl is expected to report.
    url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    // r1 trunk/a.txt, r2 changes it, r3 copies trunk to branches/b, r4 changes the branch's copy
    File imported = new File(dir, "import");
    assertTrue(new File(imported, "trunk").mkdirs());
    assertTrue(new File(imported, "branches").mkdirs());
    write(new File(imported, "trunk/a.txt"), "one\n");
    SVNClientManager setup = SVNClientManager.newInstance();
    // The import is r1: trunk/a.txt plus an empty branches folder that the copy in r3 lands in.
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    File wc = new File(dir, "wc");
    setup.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    write(new File(wc, "trunk/a.txt"), "two\n");
    setup.getCommitClient().doCommit(new File[] {wc}, false, "change", null, null, false, false, SVNDepth.INFINITY);
    // A copy made in the repository, not in the working copy, so it commits r3 directly from trunk
    // as of HEAD, which is r2.
    setup.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, url.appendPath("trunk", false))},
        url.appendPath("branches/b", false), false, false, true, "branch", null);
    // The working copy does not see r3 until this update, and branches/b/a.txt must exist locally
    // before it can be edited for r4.
    setup.getUpdateClient().doUpdate(wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
    write(new File(wc, "branches/b/a.txt"), "three\n");
    setup.getCommitClient().doCommit(new File[] {wc}, false, "change branch", null, null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    // The repository is local, so a client with no authentication is enough; its factory is the
    // only client the cache calls receive.
    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    client = ContextFactory.create(options, authentication, null, new NoOpLocationListener()).getClientFactory();
    service = new AuthProvider(new File(dir, "caches"));
  }

  @After
  public void tearDown() throws IOException {
    // Closes every cache the manager knows before the folder they live in is deleted.
    closeCaches(service);
    client.dispose();
    delete(dir);
  }

  @Test
  public void logThroughTheCacheFollowsCopiesLikeTheRepository() throws SVNException {
    RepositoryLocation file = RepositoryLocation.of(url).child("branches").child("b").child("a.txt");
    // With a client, getCache makes the cache; update then fills it from the repository.
    CacheResult cached = service.getCache(file, file, client, null, false, true, true);
    cached.update(file, client, null, null);
    assertNotNull(cached.getCache());
    assertEquals(4, cached.getLatestRevision(file, client));
    assertEquals(RepositoryLocation.of(url), cached.getRootUrl(file, client));

    // A CacheResult built on null has no cache and serves as the reference log.
    CacheResult direct = new CacheResult(null);
    for (int stopOnCopy = 0; stopOnCopy < 2; stopOnCopy++) {
      List fromCache = revisions(cached, file, stopOnCopy == 1);
      assertEquals(revisions(direct, file, stopOnCopy == 1), fromCache);
      assertEquals(stopOnCopy == 1 ? "[4, 3]" : "[4, 3, 2, 1]", fromCache.toString());
    }
  }

  @Test
  public void cacheIsKeptAndOnlyNewRevisionsAreFetched() throws IOException, SVNException {
    RepositoryLocation trunk = RepositoryLocation.of(url).child("trunk");
    service.getCache(trunk, trunk, client, null, false, true, true).update(trunk, client, null, null);
    // The caches are closed so that a new AuthProvider can open the same folder afresh.
    closeCaches(service);

    // a new commit, then the caches are opened again from their folder
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doMkDir(new SVNURL[] {url.appendPath("trunk/d", false)}, "mkdir");
    setup.dispose();
    service = new AuthProvider(new File(dir, "caches"));
    assertTrue(service.isCached(trunk.getUrl()));
    // With a null client nothing is fetched, so the values read next are only those stored before
    // r5.
    CacheResult asIs = service.getCache(trunk, trunk, null, null, false, true, true);
    assertEquals(4, asIs.getLatestRevision(trunk, client));
    assertEquals("[2, 1]", revisions(asIs, trunk, false).toString());

    asIs.update(trunk, client, null, null);
    assertEquals(5, asIs.getLatestRevision(trunk, client));
    assertEquals("[5, 2, 1]", revisions(asIs, trunk, false).toString());
  }

  @Test
  public void noCacheIsMadeWithoutAClientOrInsideAnother() throws IOException {
    RepositoryLocation trunk = RepositoryLocation.of(url).child("trunk");
    assertFalse(service.isCached(trunk.getUrl()));
    assertEquals(null, service.getCache(trunk, trunk, null, null, false, true, true).getCache());
    assertFalse(service.isCached(trunk.getUrl()));

    LogCacheManager manager = service.getManager();
    // The factory lambda opens a repository for whatever URL the manager hands it, through the
    // shared client factory.
    LogCache whole = manager.createCache(url, (u, reuse) -> client.createRepository(RepositoryLocation.of(u), reuse), false);
    try {
      manager.createCache(trunk.getUrl(), (u, reuse) -> client.createRepository(RepositoryLocation.of(u), reuse), false);
      fail("a cache inside another one");
    } catch (Exception e) {
      assertTrue(e instanceof IOException);
    }
    // A URL below a cached root is answered with that enclosing cache.
    assertEquals(whole, manager.findCache(trunk.getUrl(), null));
  }

  @Test
  public void obfuscatedCacheKeepsTheHistoryButNoNamesOrText() throws IOException, SVNException {
    RepositoryLocation trunk = RepositoryLocation.of(url).child("trunk");
    CacheResult cached = service.getCache(trunk, trunk, client, null, false, true, true);
    cached.update(trunk, client, null, null);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ObfuscateLogCacheAction.write(cached.getCache(), out);
    String xml = out.toString("UTF-8");

    for (String hidden : new String[] {"trunk", "branches", "a.txt", ">" + System.getProperty("user.name") + "<"}) {
      assertFalse(hidden, xml.contains(hidden));
    }
    for (long revision = 1; revision <= 4; revision++) {
      assertTrue(xml.contains("revision=\"" + revision + "\""));
    }
    // Letters become x while the space stays, so r4's message "change branch" (six and six
    // letters) is written as "xxxxxx xxxxxx".
    assertTrue(xml.contains("<msg>xxxxxx xxxxxx</msg>"));
    // r3 copies trunk as it was in r2: the kind and copy source stay, the names are replaced the same way
    assertTrue(xml.contains("copyfrom-path=\"/p5\" copyfrom-rev=\"2\" action=\"A\">/p2/p3</path>"));
  }

  /**
   * Gathers the revision numbers that CacheResult.log passes to the handler, from HEAD down to r0,
   * in the order they arrive; List.toString then gives strings such as "[4, 3]".
   */
  private List revisions(CacheResult result, RepositoryLocation location, boolean stopOnCopy) {
    final List revisions = new ArrayList();
    result.log(location.getUrl(), null, SVNRevision.HEAD, SVNRevision.HEAD, SVNRevision.create(0), stopOnCopy, true, 0, false,
        new LogEntryHandler() {
          public void handleLogEntry(SVNLogEntry2 entry) {
            revisions.add(Long.valueOf(entry.getRevision()));
          }
        }, false, false, client, null, null, null);
    return revisions;
  }

  private static void closeCaches(AuthProvider service) throws IOException {
    // Raw iterator over the manager's caches; each element is cast to LogCache and closed, and the
    // first IOException stops the loop.
    for (Iterator it = service.getManager().getCaches().iterator(); it.hasNext();) {
      ((LogCache) it.next()).close();
    }
  }
}
