/*
 * Builds an in-memory tree of the root, the directory /src and the file Main.java under a
 * temporary folder, and wraps it in a proxy WorkingCopy. It then applies WorkingCopyUpdateTarget
 * to it. A listener records each callback as a "verb path" string, so the tests can compare the
 * exact order of calls. The tests then check file revisions, or feed update events through the
 * target's filter and check the file's remote-changed mark. buildWorkingCopy has to run first in
 * each test because it sets root, dir and file.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.SVNEventFactory;
import org.tmatesoft.svn.core.wc.SVNEventAction;

/**
 * Modify > Update, after the update command: the project's tree is brought to the updated paths
 * (files follow their directory's new revision, the paths are queued for a rescan) and an update
 * to HEAD clears the remote-changed marks of the items it reports.
 */
public class UpdateTargetTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private RootNode root;
  private NodeInfo dir;
  private ConflictEntry file;
  /**
   * JUnit creates a new instance for each test, so every test starts with an empty record.
   */
  private final List calls = new ArrayList();

  private WorkingCopy buildWorkingCopy() {
    root = RootNode.of(new NodeSource(), new PathUtils(folder.getRoot(), null));
    root.setStatus(NodeKind2.UNCHANGED, true, null);
    dir = NodeInfo.createChild(root, RepositoryPath.fromString("/src"));
    dir.setStatus(NodeKind2.UNCHANGED, true, null);
    file = new ConflictEntry(dir, RepositoryPath.fromString("/src/Main.java"));
    // The session links the directory under the root and the file under the directory. It is
    // released before the revisions are set.
    Session session = root.getTree();
    session.addChild(root, dir);
    session.addEntry(dir, file);
    session.release();
    // Both start at revision 5, so a later revision on the file shows whether it followed its
    // directory.
    dir.setRevision(5L);
    file.setRevision(5L);
    final NodeList nodes = NodeList.ofSingle(root);
    // Every call on the proxy returns the one-root list, whatever method is called.
    return (WorkingCopy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {WorkingCopy.class}, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) {
        return nodes;
      }
    });
  }

  /**
   * Both removal callbacks record "removed", so the expected list does not tell them apart.
   */
  private final ScanListener2 listener = new ScanListener2() {
    public void onPathChanged(RepoPath path) { calls.add("changed " + path.getRepositoryPath()); }
    public void onPathUpdated(RepoPath path, Boolean external) { calls.add("updated " + path.getRepositoryPath()); }
    public void onItemAdded(LocationEntry2 entry) { calls.add("added " + entry); }
    public void onPathRemoved(RepoPath path, Boolean external) { calls.add("removed " + path.getRepositoryPath()); }
    public void onItemRemoved(LocationEntry2 entry) { calls.add("removed " + entry); }
  };

  @Test
  public void aRecursiveUpdateLetsFilesFollowTheirDirectoryAndQueuesTheRescan() {
    // A null second argument is the update-to-HEAD case, as the last test shows.
    UpdateTarget target = new WorkingCopyUpdateTarget(buildWorkingCopy(), null);
    target.apply(dir.getLocation(), listener, SvnDepth2.INFINITY);

    // Expects exactly three calls, in this order: the directory removed, the root removed, then
    // the directory updated.
    assertEquals(Arrays.asList("removed " + dir.getLocation().getRepositoryPath(), "removed " + root.getLocation().getRepositoryPath(),
        "updated " + dir.getLocation().getRepositoryPath()), calls);
    // The rescan reports the directory at its new revision; the file takes it.
    dir.setRevision(7L);
    // The directory was set to 7, so the file now reports 7 instead of its own 5.
    assertEquals(Long.valueOf(7), file.getRevision());
  }

  @Test
  public void aNonRecursiveUpdateOnlyRefreshesThePathItself() {
    // A fixed revision of 3 with depth FILES. Only the last recorded call is checked.
    UpdateTarget target = new WorkingCopyUpdateTarget(buildWorkingCopy(), 3L);
    target.apply(dir.getLocation(), listener, SvnDepth2.FILES);

    assertEquals("updated " + dir.getLocation().getRepositoryPath(), calls.get(calls.size() - 1));
    dir.setRevision(7L);
    // The file keeps 5 after the directory moves to 7, because this update did not let it follow.
    assertEquals(Long.valueOf(5), file.getRevision());
  }

  @Test
  public void onlyAnUpdateToHeadClearsTheRemoteChangedMark() {
    WorkingCopy workingCopy = buildWorkingCopy();
    file.setRemoteStatus(RemoteStatus.modified);
    File local = new File(folder.getRoot(), "src/Main.java");

    // A target for revision 3 receives an update event at revision 3, and the mark stays.
    new WorkingCopyUpdateTarget(workingCopy, 3L).createFilter().handleEvent(
        SVNEventFactory.createSVNEvent(local, SVNNodeKind.FILE, null, 3, SVNEventAction.UPDATE_UPDATE, null, null, null), 0);
    assertSame(RemoteStatus.modified, file.getRemoteStatus());

    // A HEAD target (null) receives an event at revision 9, and the mark is cleared.
    new WorkingCopyUpdateTarget(workingCopy, null).createFilter().handleEvent(
        SVNEventFactory.createSVNEvent(local, SVNNodeKind.FILE, null, 9, SVNEventAction.UPDATE_UPDATE, null, null, null), 0);
    assertNull(file.getRemoteStatus());
  }
}
