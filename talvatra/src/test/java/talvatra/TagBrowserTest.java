/*
 * Builds a local file repository with trunk, branches and tags. b1 is copied from trunk, t1 from
 * b1, and b2 from trunk, after which b2 is deleted. The test then checks the tree
 * LayoutTreeBrowser shows after BranchLoader has read that history. The browser is created and its
 * tree searched on the event thread, and the tree is found inside the browser's button panel. The
 * talvatra.home property points the program's settings into the temp folder for the test's life,
 * and tearDown clears it.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Tag+Branch > Tag Browser: the branches and tags of the layout are read from the repository's
 * history; a tag hangs under the branch it was copied from, and a branch removed since is left
 * out of the tree shown.
 */
public class TagBrowserTest {
  private File dir;
  private SVNURL url;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("tagbrowser").toFile();
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
    url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    SVNClientManager setup = SVNClientManager.newInstance();
    // One commit creates all three folders as revision 1. The copies then make revisions 2 (b1), 3
    // (t1) and 4 (b2), and the delete makes revision 5.
    setup.getCommitClient().doMkDir(new SVNURL[] {url.appendPath("trunk", false), url.appendPath("branches", false),
        url.appendPath("tags", false)}, "layout");
    copy(setup.getCopyClient(), "trunk", "branches/b1");
    copy(setup.getCopyClient(), "branches/b1", "tags/t1");
    copy(setup.getCopyClient(), "trunk", "branches/b2");
    setup.getCommitClient().doDelete(new SVNURL[] {url.appendPath("branches/b2", false)}, "remove b2");
    setup.dispose();
  }

  @After
  public void tearDown() {
    System.clearProperty("talvatra.home");
    FileUtil2.deleteRecursively(dir);
  }

  @Test
  public void showsBranchesWithTheirTagsAndLeavesRemovedBranchesOut() throws Exception {
    LayoutStore store = new LayoutStore(() -> true);
    // The layout under test is the default one for the repository root.
    store.addLayout(TagBranchLayout.createDefaultLayout(RepositoryLocation.fromUrl(url)));
    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    ContextFactory clients = ContextFactory.create(options, authentication, null, new NoOpLocationListener());

    LayoutTreeBrowser[] browsers = new LayoutTreeBrowser[1];
    SwingUtilities.invokeAndWait(() -> browsers[0] = new LayoutTreeBrowser(true, null, null));
    LayoutTreeBrowser browser = browsers[0];
    // Loads the branch history for trunk, with "Project" as the name the root branch shows.
    new BranchLoader(browser, new Object(), RepositoryLocation.fromUrl(url.appendPath("trunk", false)), "Project", clients, store, null,
        null, false).execute(null, null);

    JTree[] trees = new JTree[1];
    SwingUtilities.invokeAndWait(() -> trees[0] = findTree(browser.createButtonPanel()));
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) trees[0].getModel().getRoot();
    BranchNode trunk = (BranchNode) root.getUserObject();
    assertEquals("Project", trunk.getName());
    // Only b1 is a child: b2 was removed in revision 5, so it is left out.
    assertEquals(1, root.getChildCount());
    BranchNode b1 = (BranchNode) ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject();
    assertEquals("b1", b1.getName());
    // t1 was copied from b1, so it is listed under b1, while trunk keeps no items of its own.
    assertEquals(1, b1.getItems().size());
    assertEquals("t1", ((BranchItem) b1.getItems().get(0)).getName());
    assertTrue(trunk.getItems().isEmpty());
    // The root branch is selected once the tree is shown.
    assertEquals("Project", browser.getSelectedRevision().getPath().getPath());
  }

  /**
   * A URL-to-URL copy of the source at HEAD, committed at once with the message "copy " plus the
   * target path.
   */
  private void copy(SVNCopyClient client, String from, String to) throws SVNException {
    client.doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, url.appendPath(from, false))},
        url.appendPath(to, false), false, false, true, "copy " + to, null);
  }

  /**
   * Searches depth first and returns the first JTree met, or null when the component holds none.
   */
  private static JTree findTree(Component component) {
    if (component instanceof JTree) {
      return (JTree) component;
    }
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        JTree tree = findTree(child);
        if (tree != null) {
          return tree;
        }
      }
    }
    return null;
  }
}
