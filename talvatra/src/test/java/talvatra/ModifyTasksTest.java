package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Rules below the Modify menu's jobs: Mark Replaced has the file rescanned, Create Directory adds
 * each level, and a copied or moved directory has a status the directory tree shows.
 */
public class ModifyTasksTest {
  private TestRepository repository;
  private File root;
  private SVNClientManager check;

  @Before
  public void setUp() throws Exception {
    repository = new TestRepository("modifytasks");
    root = repository.checkout("r.txt", "r\n", "sub/c.txt", "c\n").getFile();
    check = SVNClientManager.newInstance();
  }

  @After
  public void tearDown() {
    check.dispose();
    repository.dispose();
  }

  /** SVNKit reports no event for Mark Replaced, so the task has the file rescanned to show its state. */
  @Test
  public void markReplacedRescansTheFile() throws Exception {
    final RepoPath file = RepoPath.child(repository.root, "r.txt");
    TestRepository.write(file.getFile(), "replaced\n");
    final ChangeSet2 changed = new ChangeSet2();
    new MarkReplacedTask(Collections.singletonList(file)).execute(repository.client, MergeResultTest.listener(), changed, ClockSource.getInstance(),
        MergeResultTest.notCancelled());
    assertEquals(SVNStatusType.STATUS_REPLACED, check.getStatusClient().doStatus(file.getFile(), false).getContentsStatus());
    assertTrue(changed.containsChange(file, false, false));
  }

  /**
   * Modify > Create Directory (professional: begun behind the licence check) makes each level of
   * the new path and schedules it for addition.
   */
  @Test
  public void createDirectoryAddsEachLevel() throws Exception {
    final ChangeSet2 changed = new ChangeSet2();
    new CreateDirectoryTask(repository.root, RepositoryPath.fromString("/made/deeper"), true).execute(repository.client, MergeResultTest.listener(), changed,
        ClockSource.getInstance(), MergeResultTest.notCancelled());
    assertEquals(SVNStatusType.STATUS_ADDED, check.getStatusClient().doStatus(new File(root, "made"), false).getContentsStatus());
    assertEquals(SVNStatusType.STATUS_ADDED, check.getStatusClient().doStatus(new File(root, "made/deeper"), false).getContentsStatus());
  }

  /** Create Directory of made/sub while the parent already holds sub: only the full path must be new. */
  @Test
  public void createDirectoryBesideASameNamedDirectory() throws Exception {
    new CreateDirectoryTask(repository.root, RepositoryPath.fromString("/made/sub"), false).execute(repository.client, MergeResultTest.listener(),
        new ChangeSet2(), ClockSource.getInstance(), MergeResultTest.notCancelled());
    assertTrue(new File(root, "made/sub").isDirectory());
  }

  /** The tree has an icon for a directory added with history (Modify > Rename, Move, Copy). */
  @Test
  public void aCopiedDirectoryHasATreeStatus() throws Exception {
    final File copy = new File(root, "copy");
    check.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.WORKING, SVNRevision.WORKING, new File(root, "sub"))},
        copy, false, false, true);
    assertNotNull(NodeStatus4.fromChange(NodeKind2.fromStatus(check.getStatusClient().doStatus(copy, false))));
  }
}
