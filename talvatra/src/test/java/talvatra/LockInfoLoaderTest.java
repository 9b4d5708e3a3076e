/*
 * Checks lock lookup against a local repository. Files locked through a separate client manager
 * appear in the map loadLocks returns, keyed by their working-copy paths, and a query on a
 * subdirectory returns only the locks below it. A second test has another user lock a file by its
 * URL, then unlocks the parent directory with break locks and expects no lock to remain.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvatra.TestRepository.write;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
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
 * path of each locked file, as unlocking with "break locks" and the lock refresh match them;
 * unlocking a directory with "break locks" breaks the locks of others below it.
 */
public class LockInfoLoaderTest {
  private TestRepository repository;
  /**
   * Assigned in each test after checkout, since setUp creates only the repository.
   */
  private ClientFactory client;

  @Before
  public void setUp() throws IOException {
    repository = new TestRepository("lockinfo");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test
  public void findsTheRepositoryLocksBelowADirectory() throws SVNException, IOException {
    RepoPath root = repository.checkout("a.txt", "a\n", "sub/b.txt", "b\n", "c.txt", "c\n");
    client = repository.client;
    RepoPath a = RepoPath.child(root, "a.txt");
    RepoPath sub = RepoPath.child(root, "sub");
    RepoPath b = RepoPath.child(sub, "b.txt");
    // The locks are taken through a separate client manager with its own user name, not through
    // the client under test.
    SVNClientManager locker = SVNClientManager.newInstance(null, BasicAuthenticationManager.newInstance("tester", new char[0]));
    locker.getWCClient().doLock(new File[] {a.getFile(), b.getFile()}, false, "editing");
    locker.dispose();

    // c.txt stays unlocked, so the map holds two entries, keyed by the RepoPath of each locked
    // file and holding SVNLock values that carry the lock comment.
    Map all = LockInfoLoader.loadLocks(root, client);
    assertEquals(2, all.size());
    assertEquals("editing", ((SVNLock) all.get(a)).getComment());
    assertTrue(all.containsKey(b));

    // Only b.txt lies below sub, so one entry remains.
    Map below = LockInfoLoader.loadLocks(sub, client);
    assertEquals(1, below.size());
    assertTrue(below.containsKey(b));
  }

  @Test
  public void unlockingADirectoryWithBreakLocksBreaksTheLocksOfOthersBelowIt() throws SVNException, IOException {
    RepoPath root = repository.checkout("a.txt", "a\n", "sub/b.txt", "b\n");
    client = repository.client;
    SVNClientManager locker = SVNClientManager.newInstance(null, BasicAuthenticationManager.newInstance("other", new char[0]));
    // The lock is taken by URL without a working copy, so it belongs to a user other than the
    // client under test.
    locker.getWCClient().doLock(new SVNURL[] {repository.url.appendPath("sub/b.txt", false)}, false, "theirs");
    locker.dispose();

    // true asks the unlock to break locks, and it must reach b.txt below the directory entry.
    repository.execute(new UnlockJob(Collections.singletonList(LocationEntry2.of(RepoPath.child(root, "sub"), true)), true), new ChangeSet2());
    assertTrue(LockInfoLoader.loadLocks(root, client).isEmpty());
  }


}
