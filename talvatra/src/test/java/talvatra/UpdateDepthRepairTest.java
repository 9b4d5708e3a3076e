/*
 * Checks out a small repository, runs command tasks through the test repository with a change
 * listener, and then checks the files on disk and their Subversion status. The first test excludes
 * the directory "sub", brings it back with the root's depth update, and then narrows it to an
 * empty depth. The second test renames one file and deletes another with plain java.io, and then
 * runs the matching repair tasks. Each test gets its own repository from setUp, and tearDown
 * disposes of it.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvatra.TestRepository.write;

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
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Modify > Exclude from Update / Update More / Repair: a directory is excluded and taken in
 * again with a depth; a file moved or removed without Subversion is repaired.
 */
public class UpdateDepthRepairTest {
  private TestRepository repository;
  private ClientFactory client;
  private RepoPath root;

  @Before
  public void setUp() throws IOException, SVNException {
    repository = new TestRepository("depthrepair");
    // The arguments are passed as path and content pairs, so the working copy holds sub/s.txt,
    // a.txt and b.txt. The returned root is the path every task acts on.
    root = repository.checkout("sub/s.txt", "s\n", "a.txt", "a\n", "b.txt", "b\n");
    client = repository.client;
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test
  public void excludesADirectoryAndTakesItInAgainWithADepth() throws SVNException {
    LocationEntry2 sub = LocationEntry2.of(RepoPath.child(root, "sub"), true);
    ChangeSet2 changes = new ChangeSet2();

    // The one ChangeSet2 collects across all three runs, so the containsChange check has to come
    // right after the exclusion, before later runs add more.
    run(new UpdateExcludeAction.ExcludeTask(Collections.singletonList(sub)), changes);
    assertFalse(sub.getFile().exists());
    assertTrue(changes.containsChange(sub.getLocation(), false, false));

    // The parent taken to full depth brings the directory back, its own smaller depth empties it.
    run(new UpdateMoreAction.DepthUpdateTask(Collections.singletonList(LocationEntry2.of(root, true)), SvnDepth2.INFINITY), changes);
    // The child file is checked because a bare directory would also exist after an update that did
    // not fetch its contents.
    assertTrue(new File(sub.getFile(), "s.txt").exists());

    run(new UpdateMoreAction.DepthUpdateTask(Collections.singletonList(sub), SvnDepth2.EMPTY), changes);
    assertTrue(sub.getFile().isDirectory());
    assertFalse(new File(sub.getFile(), "s.txt").exists());
  }

  @Test
  public void repairsAMoveAndARemoval() throws SVNException {
    RepoPath moved = RepoPath.child(root, "a.txt");
    RepoPath target = RepoPath.child(root, "c.txt");
    RepoPath removed = RepoPath.child(root, "b.txt");
    // The rename and the delete happen outside Subversion, and assertTrue makes sure this setup
    // really happened before the repair runs.
    assertTrue(moved.getFile().renameTo(target.getFile()));
    assertTrue(removed.getFile().delete());

    // Each repair gets a throwaway ChangeSet2 because only the resulting status is checked, not
    // the reported changes.
    run(new RepairAction.RepairMoveTask(moved, target), new ChangeSet2());
    run(new RepairAction.RepairRemovalTask(Collections.singletonList(removed)), new ChangeSet2());

    // After the repair, the move shows as a deleted source plus an added, copied target, and the
    // removal shows as deleted.
    assertEquals(SVNStatusType.STATUS_DELETED, status(moved).getContentsStatus());
    SVNStatus copy = status(target);
    assertEquals(SVNStatusType.STATUS_ADDED, copy.getContentsStatus());
    assertTrue(copy.isCopied());
    assertEquals(SVNStatusType.STATUS_DELETED, status(removed).getContentsStatus());
  }

  private void run(CommandTask task, ScanListener2 changes) throws SVNException {
    repository.execute(task, changes);
  }

  private SVNStatus status(RepoPath path) throws SVNException {
    // With remote set to false, doStatus reads only the working copy and does not ask the
    // repository.
    return client.createStatusClient(null).doStatus(path.getFile(), false);
  }


}
