package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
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
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The working copy scan (open project, refresh): a full scan lists the files of the root and of a
 * subdirectory, and scanning the same tree again keeps one entry per file.
 */
public class LocalTreeTest {
  private File dir;
  private File wc;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("localtree").toFile();
    File src = new File(dir, "src");
    new File(src, "dir1").mkdirs();
    Files.write(new File(src, "a.txt").toPath(), "a\n".getBytes());
    Files.write(new File(src, "dir1/b.txt").toPath(), "b\n".getBytes());
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    wc = new File(dir, "wc");
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(src, url, "import", null, true, true, SVNDepth.INFINITY);
    setup.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    setup.dispose();
  }

  @After
  public void tearDown() {
    FileUtil2.deleteRecursively(dir);
  }

  @Test
  public void rescanKeepsOneEntryPerFile() {
    ClientFactory client = new ClientFactory(null, ClientOptions.create(), null);
    LocalTree localTree = LocalTree.create(client, new ValueSource() {
      public int indexOf(AbstractDialog2 d) { return -1; }
      public void refresh() { }
    });
    RootNode root = RootNode.of(new NodeSource(), new PathUtils(wc, null));
    for (int pass = 0; pass < 2; pass++) {
      ChangeSet2 changes = new ChangeSet2();
      changes.onPathUpdated(root.getLocation(), Boolean.TRUE);
      localTree.scanNode(root, new Entries(Collections.emptyList()), changes,
          new ForwardingLogger(ClockSource.getSettings()), new CancellationToken(), true);
    }
    List names = new ArrayList();
    Session tree = root.getTree();
    try {
      collect(root, tree, names);
    } finally {
      tree.release();
    }
    assertEquals("[a.txt, dir1/b.txt]", names.toString());
  }

  private static void collect(NodeInfo node, Session tree, List names) {
    for (Object file : tree.getFiles(node)) {
      names.add(((ConflictEntry) file).getLocation().getRelativePath());
    }
    for (Object child : tree.getChildren(node)) {
      collect((NodeInfo) child, tree, names);
    }
  }
}
