/*
 * Runs removal tasks against a new working copy holding two checked-out files, then checks the
 * Subversion status, the file on disk and the paths passed to the change set. setUp creates the
 * repository and checkout before each test and tearDown disposes of them, so each test starts from
 * unmodified files. As the tests show, RemoveTask's second flag decides whether the local file is
 * deleted, and its third flag lets a modified file be deleted.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvatra.TestRepository.write;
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
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Modify > Remove: the selected files are scheduled for removal, their local copies kept or
 * deleted as asked; a modified file is only deleted with force.
 */
public class RemoveTaskTest {
  private TestRepository repository;
  private ClientFactory client;
  private RepoPath root;

  @Before
  public void setUp() throws IOException, SVNException {
    repository = new TestRepository("removetask");
    // The arguments pair file names with file contents; the returned root is what the tests
    // resolve child paths against.
    root = repository.checkout("a.txt", "a\n", "b.txt", "b\n");
    client = repository.client;
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test
  public void schedulesRemovalKeepingOrDeletingTheLocalCopy() throws SVNException {
    RepoPath kept = RepoPath.child(root, "a.txt");
    RepoPath deleted = RepoPath.child(root, "b.txt");
    ChangeSet2 changes = new ChangeSet2();

    // Both tasks report into one change set, so it has to hold the paths of both runs, not just
    // the last.
    run(new RemoveTask(Collections.singletonList(kept), false, false), changes);
    run(new RemoveTask(Collections.singletonList(deleted), true, false), changes);

    // Both files are scheduled for deletion whichever way the second flag is set; only whether the
    // file exists on disk differs.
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
    // New content makes the file locally modified, which the removal without force must refuse.
    write(modified.getFile(), "changed\n");

    // Without force the task has to throw, and the catch then checks that nothing changed: the
    // file is still modified, not scheduled for deletion, and still on disk.
    try {
      run(new RemoveTask(Collections.singletonList(modified), true, false), new ChangeSet2());
      fail("a modified file is deleted without force");
    } catch (SVNException expected) {
      assertEquals(SVNStatusType.STATUS_MODIFIED, status(modified));
      assertTrue(modified.getFile().exists());
    }

    // The same request with force succeeds and removes the modified file from disk.
    run(new RemoveTask(Collections.singletonList(modified), true, true), new ChangeSet2());
    assertEquals(SVNStatusType.STATUS_DELETED, status(modified));
    assertFalse(modified.getFile().exists());
  }

  /**
   * Hands the task and the listener that gets the changed paths to the test repository; an
   * SVNException from the task reaches the test unchanged.
   */
  private void run(CommandTask task, ScanListener2 changes) throws SVNException {
    repository.execute(task, changes);
  }

  /**
   * Passing false for remote makes doStatus check the working copy only, without contacting the
   * repository.
   */
  private SVNStatusType status(RepoPath path) throws SVNException {
    return client.createStatusClient(null).doStatus(path.getFile(), false).getContentsStatus();
  }


}
