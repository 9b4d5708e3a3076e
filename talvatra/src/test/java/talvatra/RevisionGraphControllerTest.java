/*
 * Builds a local FSFS repository with seven revisions in a temporary directory. Its whole log is
 * fed through RevisionGraphBuilder, starting at trunk@1, and the resulting graph is kept for the
 * tests. Each test wraps that graph in a new RevisionGraphController whose settings differ only in
 * the branch filter. The tests compare the controller's rows, written as "/path@revision" and
 * sorted by revision and then path. They also check node origins, merge tooltips after the arrows
 * are built, the colours painted after merge status is computed, and the path handling of the
 * options dialog. The temporary directory is removed after each test.
 */
package talvatra;

import static talvatra.TestRepository.write;
import static talvatra.TestRepository.delete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import com.miratra.q.gui.layout.TableGridGroup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Query > Revision Graph: the graph of /trunk built from a repository's log, shown with and
 * without deleted branches, deletions and filtered locations, and the colours of its merge sources.
 */
public class RevisionGraphControllerTest {
  /**
   * Holds the repository, the import tree and the working copy; tearDown deletes all of it.
   */
  private File dir;
  private RepositoryLocation root;
  /**
   * Built again in each setUp, and shared by every controller a test creates.
   */
  private RevisionGraphNode graph;

  @Before
  public void setUp() throws IOException, SVNException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("revisiongraph").toFile();
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    root = RepositoryLocation.of(url);
    // r1 trunk/a.txt, r2 changes it, r3 branches trunk to b, r4 tags it as t1, r5 changes b, r6 merges b's r3-5
    // into trunk (its mergeinfo), r7 deletes b
    File imported = new File(dir, "import");
    // Importing this tree creates r1 with trunk, branches and tags in a single commit.
    assertTrue(new File(imported, "trunk").mkdirs());
    assertTrue(new File(imported, "branches").mkdirs());
    assertTrue(new File(imported, "tags").mkdirs());
    write(new File(imported, "trunk/a.txt"), "one\n");
    SVNClientManager svn = SVNClientManager.newInstance();
    try {
      svn.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
      File wc = new File(dir, "wc");
      // The working copy spans the whole repository, so one commit from its root can reach trunk
      // and branches alike.
      svn.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
      write(new File(wc, "trunk/a.txt"), "two\n");
      svn.getCommitClient().doCommit(new File[] {wc}, false, "change", null, null, false, false, SVNDepth.INFINITY);
      // Each copy is a server-side URL copy from HEAD and a commit of its own, which makes
      // branches/b r3 and tags/t1 r4.
      copy(svn, url, "trunk", "branches/b");
      copy(svn, url, "trunk", "tags/t1");
      // The update is needed before the branch is edited; otherwise branches/b would not exist in
      // the working copy.
      svn.getUpdateClient().doUpdate(wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
      write(new File(wc, "branches/b/a.txt"), "three\n");
      svn.getCommitClient().doCommit(new File[] {wc}, false, "change branch", null, null, false, false, SVNDepth.INFINITY);
      // The mergeinfo is set by hand instead of by running a merge, so r6 records exactly
      // "/branches/b:3-5" together with the text change to trunk/a.txt.
      svn.getWCClient().doSetProperty(new File(wc, "trunk"), "svn:mergeinfo", SVNPropertyValue.create("/branches/b:3-5"), false,
          SVNDepth.EMPTY, null, null);
      write(new File(wc, "trunk/a.txt"), "three\n");
      svn.getCommitClient().doCommit(new File[] {wc}, false, "merge branch", null, null, false, false, SVNDepth.INFINITY);
      // A URL delete commits r7 directly, with no working copy involved.
      svn.getCommitClient().doDelete(new SVNURL[] {url.appendPath("branches/b", false)}, "delete branch");

      // The graph's location and its root are both the repository root, and its history starts at
      // trunk@1.
      final RevisionGraphBuilder builder = new RevisionGraphBuilder(root, root, new FixedRevisionLocation(root.child("trunk"), 1), true);
      // Asks for the log from r1 to HEAD at HEAD, with changed paths and with no limit (0), so
      // entries reach the builder oldest first and carry the copies and deletions it needs.
      svn.getLogClient().doLog(url, new String[] {""}, SVNRevision.HEAD, SVNRevision.create(1), SVNRevision.HEAD, false, true, false, 0, null,
          new LogEntryConverter(new LogEntryConsumer() {
            public void consume(CachedLogEntry entry) {
              builder.addRevision(entry);
            }
          }));
      graph = builder.getGraph();
    } finally {
      svn.dispose();
    }
  }

  @After
  public void tearDown() {
    delete(dir);
  }

  @Test
  public void deletedBranchesAndDeletionsShowOnlyWhenAsked() {
    // A null filter hides no location.
    RevisionGraphController controller = createController(null);
    // a deleted branch shows by default, its deletion as the "died at" of its last revision
    assertEquals(revisions("/trunk@1", "/trunk@2", "/branches/b@3", "/tags/t1@4", "/branches/b@5", "/trunk@6"), rows(controller));
    // The deletion r7 is not a row of its own here; only b@5's origin reports it.
    assertEquals(Long.valueOf(7), origin(controller, "/branches/b@5").getRevision());
    // The controller was given trunk@3, but trunk changed only in r1, r2 and r6, so the expected
    // selection is the last trunk change not after r3, which is r2.
    assertEquals(new FixedRevisionLocation(root.child("trunk"), 2), controller.getSelectedRevision().getLocation());
    // the copy hangs below the trunk revision it was made from, so it names no other copy source
    EntryOrigin branched = origin(controller, "/branches/b@3");
    assertTrue(branched.isOriginKnown());
    assertNull(branched.getOrigin());
    // the tag was made from trunk@3, after trunk's last change r2
    assertEquals(new FixedRevisionLocation(root.child("trunk"), 3), origin(controller, "/tags/t1@4").getOrigin());

    // Once this is set, the deletion becomes its own dead node b@7, and b@5 no longer reports the
    // revision 7.
    controller.setShowMergeTargetRevisions(true);
    assertTrue(origin(controller, "/branches/b@7").isDead());
    assertNull(origin(controller, "/branches/b@5").getRevision());

    // With merge source revisions off, the rows b@3, b@5 and b@7 all disappear, leaving only trunk
    // and the tag.
    controller.setShowMergeSourceRevisions(false);
    assertEquals(revisions("/trunk@1", "/trunk@2", "/tags/t1@4", "/trunk@6"), rows(controller));
  }

  @Test
  public void branchFilterHidesMatchingLocations() {
    // With this filter, the only change from the unfiltered rows is that tags/t1@4 is gone.
    RevisionGraphController controller = createController("!^/tags/.*");
    assertEquals(revisions("/trunk@1", "/trunk@2", "/branches/b@3", "/branches/b@5", "/trunk@6"), rows(controller));

    // Raw lists that filterBranches fills with LocationEntry objects.
    List shown = new ArrayList();
    List hidden = new ArrayList();
    // the preview of another expression: the graph's own location always stays, the deleted branch is hidden anyway
    controller.createRefreshListener().filterBranches("^/tags/.*", shown, hidden);
    // The filter /tags/ is previewed, yet /trunk and /tags/t1 end up shown while /branches/b is
    // hidden.
    assertEquals("[/trunk, /tags/t1]", urls(shown));
    assertEquals("[/branches/b]", urls(hidden));
  }

  @Test
  public void mergeArrowsRunFromTheMergedBranchRevisionsToTheMerge() throws Exception {
    final RevisionGraphController controller = createController(null);
    // Turns "/trunk@6" into its FixedRevisionLocation, which is the key the caches below use.
    final FixedRevisionLocation merge = (FixedRevisionLocation) revisions("/trunk@6").get(0);
    final MergeInfoCache mergeInfo = new MergeInfoCache();
    // Says that trunk@6 merged b's r3 to r5, the same value as the mergeinfo committed in r6.
    mergeInfo.put(merge, MergeInfoSnapshot.of(SVNMergeInfoUtil.parseMergeInfo(new StringBuffer("/branches/b:3-5"), null)));
    // trunk's natural history (its own line) is no merge into it
    final MergeInfoCache history = new MergeInfoCache();
    history.put(merge, MergeInfoSnapshot.of(SVNMergeInfoUtil.parseMergeInfo(new StringBuffer("/trunk:1-2,6"), null)));
    // The update runs on the event thread, with no targets, the two caches, and trunk@6 as the
    // entry, whose origin is null.
    final MergeArrowBuilder arrows = new MergeArrowBuilder(controller);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        arrows.update(root, new ArrayList(), mergeInfo, history, new MergeInfoEntry(merge, null));
      }
    });
    // The arrows work both ways: the merge names its sources r3-5, the branch revision b@5 names
    // its target r6, and trunk@2, which took no part in any merge, names no targets.
    String tooltip = controller.buildRevisionTooltip(origin(controller, "/trunk@6"), "merge branch");
    assertTrue(tooltip, tooltip.contains("Merge Sources") && tooltip.contains("r3-5"));
    tooltip = controller.buildRevisionTooltip(origin(controller, "/branches/b@5"), "change branch");
    assertTrue(tooltip, tooltip.contains("Merge Targets") && tooltip.contains("r6"));
    tooltip = controller.buildRevisionTooltip(origin(controller, "/trunk@2"), "change");
    assertFalse(tooltip, tooltip.contains("Merge Targets"));
  }

  @Test
  public void showMergeSourcesPaintsWhatTheTargetMergedItselfAsMergedNow() throws Exception {
    final RevisionGraphController controller = createController(null);
    final FixedRevisionLocation merge = (FixedRevisionLocation) revisions("/trunk@6").get(0);
    final FixedRevisionLocation origin = (FixedRevisionLocation) revisions("/tags/t1@4").get(0);
    final MergeInfoCache mergeInfo = new MergeInfoCache();
    // the target took b's r3 over from its origin and merged r5 itself
    mergeInfo.put(origin, MergeInfoSnapshot.of(SVNMergeInfoUtil.parseMergeInfo(new StringBuffer("/branches/b:3"), null)));
    // The origin t1@4 already holds b's r3, while the merge holds r3 to r5, so only r4 and r5 are
    // new at trunk@6.
    mergeInfo.put(merge, MergeInfoSnapshot.of(SVNMergeInfoUtil.parseMergeInfo(new StringBuffer("/branches/b:3-5"), null)));
    final MergeInfoCache history = new MergeInfoCache();
    history.put(merge, MergeInfoSnapshot.of(SVNMergeInfoUtil.parseMergeInfo(new StringBuffer("/trunk:1-2,6"), null)));
    // Index 0 receives the colour of b@3 and index 1 the colour of b@5.
    final Color[] painted = new Color[2];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        List targets = Collections.singletonList(new MergeInfoEntry(merge, origin));
        // Merge status is computed for the single target trunk@6, whose origin is t1@4, before the
        // panel is built, so that the canvas paints with that status.
        new MergeStatusCalculator(controller).update(root, targets, mergeInfo, history, (MergeInfoEntry) targets.get(0));
        GraphCanvas canvas = canvas(controller.createPanel(new TableGridGroup(), new Events()));
        BufferedImage image = canvas.renderImage();
        for (int i = 0; i < 2; i++) {
          // The box of each node is read from the canvas that just rendered the image, so its
          // pixel coordinates match the image.
          Rectangle box = canvas.getBounds(controller.getCurrentGraph().getNode((FixedRevisionLocation) revisions("/branches/b@3", "/branches/b@5").get(i)));
          // the box's inner corner, clear of its texts and its outline
          painted[i] = new Color(image.getRGB(box.x + box.width - 5, box.y + box.height - 5));
        }
      }
    });
    // The expected colours: b@3 came over from the origin, so it is painted merged, and b@5 was
    // merged by the target itself, so it is painted merged now.
    RevisionGraphColors colors = new RevisionGraphSettings2().getColors();
    assertEquals(colors.getMergedColor().get(false), painted[0]);
    assertEquals(colors.getMergedNowColor().get(false), painted[1]);
  }

  @Test
  public void theGraphOptionsTakeAPathBelowTheRepositoryRoot() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The input is trunk with the root as the repository, and the dialog is expected to return
        // the root from getFormatter.
        RevisionGraphConfigDialog options = new RevisionGraphConfigDialog(true);
        options.setInput(root.child("trunk"), root, true, TagBranchLayout.createDefaultLayout(root));
        assertEquals(root, options.getFormatter());
      }
    });
  }

  /**
   * A depth-first search for the first GraphCanvas in component order; null if the panel has none.
   */
  private static GraphCanvas canvas(Container parent) {
    for (Component child : parent.getComponents()) {
      GraphCanvas found = child instanceof GraphCanvas ? (GraphCanvas) child : child instanceof Container ? canvas((Container) child) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Collects getUrl of each LocationEntry and uses List.toString, which gives "[/trunk, /tags/t1]"
   * for two entries.
   */
  private static String urls(List entries) {
    List result = new ArrayList();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      result.add(((LocationEntry) it.next()).getUrl());
    }
    return result.toString();
  }

  /**
   * New settings on every call, so one test's filter never leaks into another; the controller gets
   * trunk@3 and trunk as its locations.
   */
  private RevisionGraphController createController(String filter) {
    RevisionGraphSettings graphSettings = new RevisionGraphSettings();
    graphSettings.getSettings().setRegExBranchFilterPattern(filter);
    return new RevisionGraphController(graph, null, root, new FixedRevisionLocation(root.child("trunk"), 3), root.child("trunk"),
        DateFormat.getDateInstance(), new RevisionGraphSettings2(), graphSettings);
  }

  /**
   * Sorts the rows so that the test compares which locations are shown, not the order the graph
   * laid them out in.
   */
  private List rows(RevisionGraphController controller) {
    List result = new ArrayList();
    for (Iterator it = controller.getCurrentGraph().getRows().iterator(); it.hasNext();) {
      EntryOrigin origin = (EntryOrigin) ((TreeBranch) it.next()).getValue();
      result.add(origin.getLocation());
    }
    java.util.Collections.sort(result, new java.util.Comparator() {
      public int compare(Object o1, Object o2) {
        FixedRevisionLocation first = (FixedRevisionLocation) o1;
        FixedRevisionLocation second = (FixedRevisionLocation) o2;
        // Orders by revision first and breaks ties by path string, so for example /trunk@2 comes
        // before /branches/b@3.
        return first.getRevision() != second.getRevision() ? Long.compare(first.getRevision(), second.getRevision())
            : first.getLocation().getPathString().compareTo(second.getLocation().getPathString());
      }
    });
    return result;
  }

  /**
   * Fails with the location named when the current graph has no node for it, instead of failing
   * later on a null.
   */
  private EntryOrigin origin(RevisionGraphController controller, String location) {
    FixedRevisionLocation wanted = (FixedRevisionLocation) revisions(location).get(0);
    TreeBranch node = controller.getCurrentGraph().getNode(wanted);
    assertFalse("no node for " + location, node == null);
    return (EntryOrigin) node.getValue();
  }

  /** Locations written as "/path@revision", in the given order. */
  private List revisions(String... locations) {
    List result = new ArrayList();
    for (String location : locations) {
      // Splits at the first '@', so "/trunk@6" gives the path "/trunk", resolved against the root,
      // and revision 6; text without '@' throws StringIndexOutOfBoundsException.
      int at = location.indexOf('@');
      result.add(new FixedRevisionLocation(root.resolve(RepositoryPath.of(location.substring(0, at))), Long.parseLong(location.substring(at + 1))));
    }
    return result;
  }

  /**
   * A server-side copy of from at HEAD onto to, committed with the message "copy " plus the
   * target; it is not a move, creates no parents, and fails if the target already exists.
   */
  private static void copy(SVNClientManager svn, SVNURL url, String from, String to) throws SVNException {
    svn.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, url.appendPath(from, false))},
        url.appendPath(to, false), false, false, true, "copy " + to, null);
  }
}
