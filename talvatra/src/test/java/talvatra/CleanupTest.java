/*
 * Tests Modify > Cleanup against a working copy made fresh for each test. setUp creates a temp
 * directory holding an empty local repository and a checkout of it, then builds the program's
 * ClientFactory without authentication. tearDown disposes the client, clears the home property and
 * deletes the temp directory. The test plants a lock file, runs CleanupOperation, and checks that
 * the lock is gone and one item was reported. It then runs the operation on a directory that does
 * not exist.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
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
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Modify > Cleanup: a working copy left locked by an interrupted command is unlocked and reported;
 * a directory that is gone stops the cleanup with a message.
 */
public class CleanupTest {
  private File dir;
  private File wc;
  private ClientFactory client;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("cleanup").toFile();
    // Points the program's home into the temp directory so that anything it writes is deleted with
    // it; tearDown clears the property again.
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    wc = new File(dir, "wc");
    // A separate plain SVNKit client does the initial checkout and is disposed at once; the code
    // under test uses `client`.
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    setup.dispose();
    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    client = ContextFactory.create(options, authentication, null, new NoOpLocationListener()).getClientFactory();
  }

  @After
  public void tearDown() {
    client.dispose();
    System.clearProperty("talvatra.home");
    FileUtil2.deleteRecursively(dir);
  }

  @Test
  public void unlocksTheWorkingCopyAndStopsAtAMissingDirectory() throws Exception {
    // A file named lock in the admin directory marks the working copy as locked, the state that an
    // interrupted command leaves behind.
    File lock = new File(new File(wc, WorkingCopyUtils.ADMIN_DIR_NAME), "lock");
    assertTrue(lock.createNewFile());
    // The entry stands for the working copy root at the repository's root path.
    LocationEntry2 entry = LocationEntry2.of(new RepoPath(RepositoryPath.ROOT, new PathUtils(wc, null)), true);
    ChangeSet2 reported = new ChangeSet2();

    // The listener ignores every callback; the results of the cleanup land in `reported`.
    new CleanupOperation(Collections.singletonList(entry)).execute(client, new Listener(), reported, null, null);

    assertFalse(lock.exists());
    // One entry was cleaned, so exactly one item is expected, carrying that entry's location.
    assertEquals(1, reported.getItems().size());
    assertEquals(entry.getLocation(), ((ScanItem) reported.getItems().get(0)).getPath());

    // dir/gone is never created, so this working copy path does not exist.
    LocationEntry2 gone = LocationEntry2.of(new RepoPath(RepositoryPath.ROOT, new PathUtils(new File(dir, "gone"), null)), true);
    try {
      new CleanupOperation(Collections.singletonList(gone)).execute(client, new Listener(), reported, null, null);
      fail();
    } catch (ClientException e) {
      // The ClientException's message must name the missing directory.
      assertTrue(e.getMessage().contains("gone"));
    }
  }

  /**
   * A listener that ignores all events; its event handler never reports a cancel, so the operation
   * runs to the end.
   */
  private static final class Listener implements WorkingCopyListener {
    public void onBegin(ResultEvent event) {
    }

    public void onEntry(ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity) {
    }

    public void onMessage(String message) {
    }

    public ISVNEventHandler createEventHandler(ExecutionSettings settings, CancelFlag2 cancelled, EventFilter... filters) {
      return new ISVNEventHandler() {
        public void handleEvent(SVNEvent event, double progress) {
        }

        public void checkCancelled() {
        }
      };
    }
  }
}
