/*
 * Tests CommitTask, the step that collects what the commit dialog starts with. setUp creates a
 * local FSFS repository from three imported files, checks it out and locks b.txt, and points
 * talvatra.home at the temporary folder so the program's own files go there. collect runs the task
 * with a Callback and expects one CommitContext packet without a confirm request, and names reads
 * the file names of that packet's changes. The two tests differ in what they pass as paths: the
 * working copy root with a skipped file, or two single files.
 */
package talvatra;

import static talvatra.TestRepository.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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

/**
 * Modify > Commit, the collection the commit dialog starts with: the changes below the selected
 * directory become one packet of its working copy (unversioned files only when they are to be
 * added, change set entries left out), and locked files that are not committed are offered for
 * unlocking; selected files offer only themselves.
 */
public class CommitCollectionTest {
  private File dir;
  private File wc;
  private ClientFactory client;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("commitcollection").toFile();
    // Cleared again in tearDown so that later tests do not use this folder.
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    imported.mkdirs();
    for (String name : new String[] {"a.txt", "b.txt", "d.txt"}) {
      write(new File(imported, name), name + "\n");
    }
    wc = new File(dir, "wc");
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    setup.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    // The lock is taken through a separate client manager; the working copy keeps its token, which
    // makes b.txt show up below as a path offered for unlocking.
    setup.getWCClient().doLock(new File[] {new File(wc, "b.txt")}, false, "locked");
    setup.dispose();
    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    // The client under test comes from the program's own factory without credentials; tearDown
    // disposes it before the folder is deleted.
    client = ContextFactory.create(options, authentication, null, new NoOpLocationListener()).getClientFactory();
  }

  @After
  public void tearDown() {
    client.dispose();
    System.clearProperty("talvatra.home");
    FileUtil2.deleteRecursively(dir);
  }

  @Test
  public void groupsTheChangesOfTheWorkingCopyIntoOnePacket() throws Exception {
    RepoPath root = new RepoPath(RepositoryPath.ROOT, new PathUtils(wc, null));
    write(new File(wc, "a.txt"), "changed\n");
    write(new File(wc, "c.txt"), "new\n");
    // d.txt is changed but passed as skipped below, so it must not appear among the packet's
    // changes.
    write(new File(wc, "d.txt"), "changed too\n");

    // c.txt is unversioned but is still expected in the packet; d.txt is left out through the
    // skipped set.
    CommitContext packet = collect(root, Collections.singletonList(root), Collections.singleton(RepoPath.child(root, "d.txt")));
    assertEquals(wc.getAbsoluteFile(), packet.getPath().getFile().getAbsoluteFile());
    assertNotNull(packet.getTarget().getCommitRootUrl());
    assertEquals(new HashSet(Arrays.asList("a.txt", "c.txt")), names(packet));
    // b.txt has no changes but is locked, so it is offered as the packet's only other path.
    assertEquals(Collections.singleton(RepoPath.child(root, "b.txt")), packet.getOtherPaths());
  }

  /** Selected files: only they are offered, not the other changed files of their folder. */
  @Test
  public void offersOnlyTheSelectedFiles() throws Exception {
    RepoPath root = new RepoPath(RepositoryPath.ROOT, new PathUtils(wc, null));
    for (String name : new String[] {"a.txt", "b.txt", "d.txt"}) {
      write(new File(wc, name), "changed\n");
    }

    // Only a.txt and d.txt are passed; b.txt is changed and locked as well, yet is not among the
    // changes.
    CommitContext packet = collect(root, Arrays.asList(RepoPath.child(root, "a.txt"), RepoPath.child(root, "d.txt")), Collections.emptySet());
    assertEquals(new HashSet(Arrays.asList("a.txt", "d.txt")), names(packet));
  }

  /** Runs the collection the commit dialog starts with; gives its one packet. */
  private CommitContext collect(RepoPath root, List paths, Set skipped) throws Exception {
    Callback callback = new Callback();
    // Runs on this thread with a cancel flag that never fires; the result reaches the callback
    // through onFinished.
    new CommitTask(paths, skipped, false, callback,
        SvnDepth2.INFINITY, false, true, true, false, false, false, true, null, PathContext.of(root), PathComparator.INSTANCE, null)
        .execute(client, ClockSource.getInstance(), new CancelFlag2() {
          public boolean isCancelled() {
            return false;
          }
        });

    // One working copy gives one packet, and the task must not ask for a confirmation.
    assertFalse(callback.confirm);
    assertEquals(1, callback.packets.size());
    return (CommitContext) callback.packets.iterator().next();
  }

  /**
   * Gathers the node name of each ChangeAction in the packet into a set, so their order does not
   * matter.
   */
  private static Set names(CommitContext packet) {
    Set names = new HashSet();
    for (Iterator it = packet.getChildren().iterator(); it.hasNext();) {
      names.add(((ChangeAction) it.next()).getNode().getName());
    }
    return names;
  }

  /** The commit dialog's side: adds unversioned files, keeps missing ones. */
  private static final class Callback implements CommitCallback {
    Set packets;
    boolean confirm;

    /**
     * Stores the set and the flag so that collect can check them after execute returns.
     */
    public void onFinished(Set set, boolean confirm) {
      this.packets = set;
      this.confirm = confirm;
    }

    public boolean canLockItems() {
      return false;
    }

    public boolean canMergeLocks() {
      return true;
    }
  }
}
