/*
 * Tests the program's merge operations against a local file repository. setUp imports trunk with
 * a.txt set to "a" (r1), copies it to branch (r2) and commits "changed" to trunk (r3). It then
 * checks out the branch with the program's own client. The first three tests merge r3, or the r2
 * to r3 difference, into that branch, and also check a dry run, a reverse merge and the preview's
 * change tree. The last two start the program against a served TestRepository and drive the Merge
 * dialog through its Swing components, using find and openMerge.
 */
package talvatra;

import static talvatra.TestRepository.write;
import static talvatra.TestRepository.delete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.SwingUtilities;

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
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Modify > Merge (revisions): the changes of the chosen trunk revision come into a branch working
 * copy, a dry run changes nothing, and a reverse merge takes them out again; the Revision Range's
 * Browse opens the log of the merge source.
 */
public class MergeResultTest {
  private File dir;
  private ClientFactory client;
  private RepoPath root;
  private File file;
  private SVNURL trunk;

  /**
   * Each test gets its own temporary directory, repository and working copy. tearDown disposes the
   * client and then deletes them.
   */
  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("mergeresult").toFile();
    // Points the program's home directory into the temporary directory. tearDown clears the
    // property afterwards.
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    trunk = url.appendPath("trunk", false);
    File imported = new File(dir, "import");
    assertTrue(imported.mkdirs());
    write(new File(imported, "a.txt"), "a\n");
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(imported, trunk, "import", null, false, false, SVNDepth.INFINITY);
    SVNURL branch = url.appendPath("branch", false);
    // Copies trunk at HEAD (r1) to branch as r2, so the branch still holds "a\n" when trunk
    // changes in r3.
    setup.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, trunk)}, branch,
        false, false, true, "branch", null);
    File trunkWc = new File(dir, "trunk");
    setup.getUpdateClient().doCheckout(trunk, trunkWc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    write(new File(trunkWc, "a.txt"), "changed\n");
    // This commit is r3, and it is the revision that the merge tests bring into the branch.
    setup.getCommitClient().doCommit(new File[] {trunkWc}, false, "r3", null, null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    client = ContextFactory.create(options, authentication, null, new NoOpLocationListener()).getClientFactory();
    // The program's own client checks out the working copy format the program reads.
    File branchWc = new File(dir, "wc");
    client.createUpdateClient(null).doCheckout(branch, branchWc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    // The merge target is the root of the branch working copy, and file is the a.txt inside it
    // that the assertions read.
    root = new RepoPath(RepositoryPath.ROOT, new PathUtils(branchWc, null));
    file = new File(branchWc, "a.txt");
  }

  @After
  public void tearDown() {
    if (client != null) {
      client.dispose();
    }
    System.clearProperty("talvatra.home");
    // The client is disposed first, then the whole temporary tree is removed.
    delete(dir);
  }

  @Test
  public void mergesTheChosenRevisionAndTakesItOutAgain() throws Exception {
    // A dry merge leaves the file as "a\n" but returns a plan that is mergeable and has a source
    // spec.
    MergePlan plan = create(false).performDryMerge(client, listener(), ClockSource.getInstance(), notCancelled());
    assertEquals("a\n", read(file));
    assertTrue(plan.isMergeable());
    assertNotNull(plan.getSourceSpec());

    // Executing the plan's source spec really merges r3, so the branch file becomes "changed\n".
    plan.getSourceSpec().execute(client, listener(), new ChangeSet2(), ClockSource.getInstance(), notCancelled());
    assertEquals("changed\n", read(file));

    // The same range merged in reverse takes r3 out again and restores "a\n".
    create(true).execute(client, listener(), new ChangeSet2(), ClockSource.getInstance(), notCancelled());
    assertEquals("a\n", read(file));
  }

  /** Modify > Merge from 2 Sources: the difference from trunk at r2 to trunk at r3. */
  @Test
  public void mergesTheDifferenceOfTwoLocations() throws Exception {
    RepositoryLocation location = RepositoryLocation.parse(trunk.toString());
    // Trunk at r2 holds "a\n" and at r3 holds "changed\n", so merging their difference into the
    // branch yields "changed\n".
    new MergeTwoSourcesAction.TwoSourcesMergeOperation(root, RevisionLocation.ofNullable(location, Long.valueOf(2)),
        RevisionLocation.ofNullable(location, Long.valueOf(3))).execute(client, listener(), new ChangeSet2(), ClockSource.getInstance(),
        notCancelled());
    assertEquals("changed\n", read(file));
  }

  /**
   * The merge preview (DryMergeOperation): the dry merge reports into the change tree through the
   * event router, with the merge target's own events (of no file kind) among them, and the cached
   * merger keeps the merged text that Show Changes compares.
   */
  @Test
  public void previewListsTheMergedFileWithItsMergedText() throws Exception {
    DirectoryNode2 tree = DirectoryNode2.createRoot();
    StatusEntryFactory entries = new RootNameAllocator(Collections.singletonList(root.getFile()));
    // The cached merger factory is installed on the client's options before the dry merge, so the
    // merged text of each file is kept in the cache directory.
    client.getOptions().setMergerFactory(new CachedMergerFactory(tree, entries, TempFiles.createTempDirectory("dry-merge", "", "cache")));
    final MergeResult merge = create(false);
    // The router files each event of the dry merge into the tree, at paths relative to the working
    // copy's repository path.
    final SvnEventRouter router = new SvnEventRouter(tree, merge.getSourceSpec().getLocation(), root.getRepositoryPath(), entries);
    // On the event thread the router records each event at once, so a failing event fails the merge.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        merge.performDryMerge(client, router, ClockSource.getInstance(), notCancelled());
      }
    });

    assertEquals("a\n", read(file));
    // The entry for /a.txt is looked up under the root path. The dry merge marked it MODIFIED, and
    // its cached merged text holds the trunk change even though the file on disk is unchanged.
    MergeEntry entry = MergeEntry.findOrCreate(tree, RepositoryPath.fromString("/a.txt"), false);
    assertSame(NodeAction2.MODIFIED, entry.getCurrentAction());
    assertEquals("changed\n", read(entry.getCurrentSource().getMerged()));
  }

  /**
   * Modify > Merge from the start (svn:// only): the preview opens at the merge target, whose merged
   * file the file table lists.
   */
  @Test(timeout = 120000)
  public void thePreviewOpensAtTheMergeTargetWithItsFiles() throws Exception {
    TestRepository repository = new TestRepository("preview");
    try {
      // The checkout holds trunk with a.txt set to "a\n". Branch b1 is then copied from trunk and
      // its a.txt changed and committed.
      repository.checkout("trunk/a.txt", "a\n");
      SVNURL trunkUrl = repository.url.appendPath("trunk", false);
      SVNURL branchUrl = repository.url.appendPath("b1", false);
      SVNClientManager setup = SVNClientManager.newInstance();
      setup.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, trunkUrl)}, branchUrl,
          false, false, true, "branch", null);
      File branchWc = new File(repository.dir, "b1");
      setup.getUpdateClient().doCheckout(branchUrl, branchWc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
      write(new File(branchWc, "a.txt"), "changed\n");
      setup.getCommitClient().doCommit(new File[] {branchWc}, false, "change", null, null, false, false, SVNDepth.INFINITY);
      setup.dispose();
      // The program's working copy is switched to trunk, so merging from b1 brings b1's change and
      // the preview lists that one file.
      repository.client.createUpdateClient(null).doSwitch(repository.root.getFile(), trunkUrl, SVNRevision.HEAD, SVNRevision.HEAD,
          SVNDepth.INFINITY, false, false);
      // The test is skipped, not failed, when the repository cannot be served.
      org.junit.Assume.assumeTrue(repository.serve());
      final ProjectWindow window = repository.startProgram();
      try {
        final java.awt.Window dialog = openMerge(repository, window, "b1");
        SwingUtilities.invokeAndWait(() -> ((javax.swing.AbstractButton) find(dialog, javax.swing.JButton.class, "Merge")).doClick(0));
        final java.awt.Window preview = TestRepository.waitForWindow("Merge Preview");
        final int[] rows = new int[1];
        // The row count is read on the event thread, since the table belongs to Swing.
        SwingUtilities.invokeAndWait(() -> rows[0] = ((FileTable) find(preview, FileTable.class, null)).getRowCount());
        assertEquals(1, rows[0]);
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /** Revision Range's Browse opens the log chooser of the merge source listing its revisions; picking one fills the range. */
  @Test(timeout = 120000)
  public void revisionRangeBrowseOpensTheLogOfTheSource() throws Exception {
    TestRepository repository = new TestRepository("range");
    try {
      repository.checkout("trunk/a.txt", "a\n");
      org.junit.Assume.assumeTrue(repository.serve());
      final ProjectWindow window = repository.startProgram();
      try {
        final java.awt.Window dialog = openMerge(repository, window, "trunk");
        SwingUtilities.invokeAndWait(() -> {
          ((javax.swing.AbstractButton) find(dialog, javax.swing.JRadioButton.class, "Revision Range")).doClick(0);
          // the range's Browse (the source's comes first) acts on a mouse click
          javax.swing.JComponent browse = (javax.swing.JComponent) find(find(dialog, javax.swing.JRadioButton.class, "Revision Range").getParent(),
              javax.swing.AbstractButton.class, "Browse");
          // Browse reacts to mouse events rather than to doClick, so a press and a release are
          // dispatched at (2, 2) with one click of button 1.
          browse.dispatchEvent(new java.awt.event.MouseEvent(browse, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, 1));
          browse.dispatchEvent(new java.awt.event.MouseEvent(browse, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, 1));
        });
        final java.awt.Window chooser = TestRepository.waitForWindow("Revisions for trunk");
        // the log of a new cache lists the source's revision, and picking it fills the range
        final javax.swing.JTable table = (javax.swing.JTable) find(chooser, javax.swing.JTable.class, null);
        // Polls for up to ten seconds (100 times 100 ms) while the log chooser loads the revisions
        // of trunk.
        for (int i = 0; i < 100 && table.getRowCount() == 0; i++) {
          Thread.sleep(100);
        }
        assertEquals(1, table.getRowCount());
        SwingUtilities.invokeAndWait(() -> {
          table.setRowSelectionInterval(0, 0);
          ((javax.swing.AbstractButton) find(chooser, javax.swing.JButton.class, "Select")).doClick(0);
        });
        final javax.swing.text.JTextComponent range = (javax.swing.text.JTextComponent) find(find(dialog, javax.swing.JRadioButton.class,
            "Revision Range").getParent(), javax.swing.text.JTextComponent.class, null);
        // Polls for up to five seconds (50 times 100 ms) until picking the revision fills the
        // range field with "1".
        for (int i = 0; i < 50 && range.getText().isEmpty(); i++) {
          Thread.sleep(100);
        }
        assertEquals("1", range.getText());
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /** Opens Modify > Merge... on the served repository, its profile known, with the source typed in. */
  private static java.awt.Window openMerge(TestRepository repository, ProjectWindow window, String source) throws Exception {
    // Looks up the served repository's profile before the dialog opens, so the dialog knows the
    // repository.
    new RepositoryProfileManager(window.getApplication().getProfileList()).findProfile(RepositoryLocation.of(repository.url));
    // The dialog is modal: the click returns once it closes.
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Modify", "Merge...").doClick(0));
    final java.awt.Window dialog = TestRepository.waitForWindow("Merge");
    Thread.sleep(500);
    // The source is typed into the dialog's first showing, editable text component.
    SwingUtilities.invokeAndWait(() -> ((javax.swing.text.JTextComponent) find(dialog, javax.swing.text.JTextComponent.class, null)).setText(source));
    return dialog;
  }

  /** The first showing component of the type (an editable one for text, a button of the text). */
  private static java.awt.Component find(java.awt.Container parent, Class type, String text) {
    // Searches depth first and returns the first showing match. Any text given is compared through
    // AbstractButton, so callers pass text only for button types. Text components that are not
    // editable are skipped.
    for (java.awt.Component child : parent.getComponents()) {
      if (child.isShowing() && type.isInstance(child) && (text == null || text.equals(((javax.swing.AbstractButton) child).getText()))
          && !(child instanceof javax.swing.text.JTextComponent && !((javax.swing.text.JTextComponent) child).isEditable())) {
        return child;
      }
      java.awt.Component found = child instanceof java.awt.Container ? find((java.awt.Container) child, type, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Builds the merge of revision range "3" from trunk into the branch root at infinite depth, with
   * no peg revision. reverse chooses between merging r3 in and taking it out.
   */
  private MergeResult create(boolean reverse) throws SVNException {
    return MergeResult.create(root, null, RevisionLocation.ofNullable(RepositoryLocation.parse(trunk.toString()), null),
        RevisionRange3.parse("3", false), SvnDepth2.INFINITY, false, new SVNDiffOptions(), false, false, reverse, null, false,
        null, null, null, null, null);
  }

  /**
   * Every callback is empty and no event handler is created, so the operations run without
   * reporting.
   */
  static WorkingCopyListener listener() {
    return new WorkingCopyListener() {
      public void onBegin(ResultEvent event) {
      }

      public void onEntry(ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity) {
      }

      public void onMessage(String message) {
      }

      public ISVNEventHandler createEventHandler(ExecutionSettings settings, CancelFlag2 cancelled, EventFilter... filter) {
        return null;
      }
    };
  }

  /**
   * Always reports false, so no operation is ever stopped.
   */
  static CancelFlag2 notCancelled() {
    return new CancelFlag2() {
      public boolean isCancelled() {
        return false;
      }
    };
  }

  /**
   * Reads the whole file as UTF-8 so that it can be compared with the expected text.
   */
  private static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }
}
