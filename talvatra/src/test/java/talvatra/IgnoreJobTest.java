/*
 * Checks that an ignore job writes into svn:ignore of the ignored item's directory, using the
 * file's own name when no pattern is given and the given pattern otherwise. It also checks that an
 * unversioned parent directory is scheduled for addition so that it can carry the property. setUp
 * checks out a working copy holding a.txt and keeps its root and client, each job runs through the
 * test repository with a fresh change set, and tearDown disposes the repository.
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Modify > Ignore: the selected item's name, or the pattern chosen, goes into svn:ignore of its
 * directory; an unversioned directory is added first.
 */
public class IgnoreJobTest {
  /**
   * root is the working copy checked out in setUp, and client is the repository's client factory,
   * used here to read properties and status.
   */
  private TestRepository repository;
  private ClientFactory client;
  private RepoPath root;

  @Before
  public void setUp() throws IOException, SVNException {
    repository = new TestRepository("ignorejob");
    root = repository.checkout("a.txt", "a\n");
    client = repository.client;
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test
  public void ignoresTheNameOrPatternInTheParentDirectory() throws Exception {
    RepoPath log = RepoPath.child(root, "out.log");
    write(log.getFile(), "x\n");
    // A null pattern means the file's own name is ignored, so svn:ignore of the root becomes
    // out.log.
    run(new IgnoreJob(Collections.singletonList(log), null));
    assertEquals("out.log", ignores(root));

    File build = new File(root.getFile(), "build");
    // build exists only on disk, so it is unversioned when the job runs; mkdirs returning true
    // shows it did not exist before.
    assertTrue(build.mkdirs());
    RepoPath tmp = RepoPath.child(RepoPath.child(root, "build"), "x.tmp");
    write(tmp.getFile(), "x\n");
    // The pattern takes the place of the name, and because build is unversioned the job has to add
    // it before it can set the property.
    run(new IgnoreJob(Collections.singletonList(tmp), "*.tmp"));
    // STATUS_ADDED shows the directory was scheduled for addition, not committed.
    assertEquals(SVNStatusType.STATUS_ADDED, client.createStatusClient(null).doStatus(build, false).getContentsStatus());
    assertEquals("*.tmp", ignores(RepoPath.child(root, "build")));
    // x.tmp itself now reports as ignored, so the pattern matches in the working copy.
    assertEquals(SVNStatusType.STATUS_IGNORED, client.createStatusClient(null).doStatus(tmp.getFile(), false).getContentsStatus());
  }

  private String ignores(RepoPath directory) throws SVNException {
    // The WORKING revisions are read so that the uncommitted property change is seen.
    SVNPropertyData data = client.createWCClient(null).doGetProperty(directory.getFile(), "svn:ignore", SVNRevision.WORKING, SVNRevision.WORKING);
    // trim removes surrounding whitespace such as a trailing line break, so a one-entry list
    // compares equal to the bare name.
    return SVNPropertyValue.getPropertyAsString(data.getValue()).trim();
  }

  private void run(CommandTask task) throws SVNException {
    // Each run gets a new ChangeSet2, so no changes carry over from one job to the next.
    repository.execute(task, new ChangeSet2());
  }


}
