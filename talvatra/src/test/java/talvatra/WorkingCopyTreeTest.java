/*
 * Builds a small working-copy tree through a session and checks how it behaves: status propagation
 * to the parents, refusal of access once the session is released, walker collection through status
 * filters, the copy and move target filter, and TreeIterator ordering. buildTree fills the root,
 * dir and file fields, and each test adds to them and then asserts on them. Several tests release
 * the session and only afterwards read statuses or children straight from the nodes.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The project window's directory tree: nodes and file entries joined through a session, local
 * states that propagate to the parents, and the walk that collects what a status filter accepts.
 */
public class WorkingCopyTreeTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private RootNode root;
  private NodeInfo dir;
  private ConflictEntry file;

  /**
   * Three levels: root, then /src, then /src/Main.java. Statuses are set on each item before the
   * session links them with addChild and addEntry.
   */
  private Session buildTree() throws Exception {
    root = RootNode.of(new NodeSource(), new PathUtils(folder.getRoot(), null));
    root.setStatus(NodeKind2.UNCHANGED, false, null);
    dir = NodeInfo.createChild(root, RepositoryPath.fromString("/src"));
    dir.setStatus(NodeKind2.UNCHANGED, false, null);
    file = new ConflictEntry(dir, RepositoryPath.fromString("/src/Main.java"));
    // Main.java is the only changed item, so any change later seen on root or dir can only come
    // from it.
    file.setStatuses(NodeStatus3.modified, null, null);
    Session session = root.getTree();
    session.addChild(root, dir);
    session.addEntry(dir, file);
    return session;
  }

  @Test
  public void aModifiedFileMarksItsUnchangedParentsAsInheritedChanges() throws Exception {
    Session session = buildTree();
    Set changed = new HashSet();
    session.computeStatus(root, changed, new HashMap());
    session.release();

    // Both directories are UNCHANGED themselves, so they only inherit the change from the modified
    // file below them.
    assertSame(InheritanceState.INHERITED, dir.getContentStatus());
    assertSame(InheritanceState.INHERITED, root.getContentStatus());
    // The changed set holds the two nodes whose content status was updated; the file entry is not
    // a node and does not appear.
    assertEquals(new HashSet(Arrays.asList(root, dir)), changed);
    assertEquals(dir.getLocation(), dir.getPath());
  }

  @Test
  public void aReleasedSessionRefusesTreeAccess() throws Exception {
    Session session = buildTree();
    // Before release the session still answers, here with dir's single entry.
    assertEquals(Arrays.asList(file), session.getFiles(dir));
    session.release();
    try {
      session.getChildren(root);
      fail("a released session must refuse access");
    } catch (IllegalStateException expected) {
    }
  }

  @Test
  public void theWalkerHandsOverNodesDepthFirstAndTheEntriesTheFilterAccepts() throws Exception {
    Session session = buildTree();
    file.setStatuses(NodeStatus3.modified, null, null);
    ConflictEntry ignored = new ConflictEntry(dir, RepositoryPath.fromString("/src/build.log"));
    // An ignored entry sits beside the modified one, so the filter has something to turn away.
    ignored.setStatuses(NodeStatus3.ignored, null, null);
    session.addEntry(dir, ignored);

    Set matches = new LinkedHashSet();
    StatusTreeWalker walker = new StatusTreeWalker(root, session, session);
    // With a default StatusFilter, only Main.java is collected; build.log with the ignored status
    // is not.
    walker.visit(new MatchCollector(new StatusFilter(), matches));
    assertEquals(new ArrayList(Arrays.asList(file)), new ArrayList(matches));

    Set nodes = new LinkedHashSet();
    // The LinkedHashSet keeps insertion order, so the assertion checks both which nodes are handed
    // over and that root comes before dir.
    walker.visit(new FilteringCollector(new StatusFilter(), nodes));
    assertEquals(Arrays.asList(root, dir), new ArrayList(nodes));
    session.release();
  }

  /**
   * Copy and move to a directory: the target tree offers only directories that are versioned and
   * neither added nor removed.
   */
  @Test
  public void theTargetTreeOffersOnlyVersionedDirectoriesThatAreNeitherAddedNorRemoved() throws Exception {
    Session session = buildTree();
    // One child per kind, named /other0, /other1 and /other2, all placed under the root beside
    // /src.
    NodeKind2[] kinds = {NodeKind2.ADDED, NodeKind2.REMOVED, NodeKind2.UNVERSIONED};
    for (int i = 0; i < kinds.length; i++) {
      NodeInfo child = NodeInfo.createChild(root, RepositoryPath.fromString("/other" + i));
      child.setStatus(kinds[i], false, null);
      session.addChild(root, child);
    }
    session.release();

    // Of the four children of root, only the UNCHANGED /src is offered; the added, removed and
    // unversioned ones are all left out.
    assertEquals(Arrays.asList(dir), new TargetFilter().getChildren(root));
  }

  @Test
  public void theTreeIteratorListsEachItemBeforeItsChildren() {
    final HashMap children = new HashMap();
    children.put("a", Arrays.asList("b", "d"));
    children.put("b", Arrays.asList("c"));
    List order = new ArrayList();
    // The transformer returns an empty list for items without an entry, c and d here, so they end
    // the descent.
    for (TreeIterator it = new TreeIterator("a", new Transformer() {
      public List copyItems(Object parent) {
        List below = (List) children.get(parent);
        return below != null ? below : new ArrayList();
      }
    }); it.hasNext();) {
      order.add(it.next());
    }
    // c comes before d, so b's whole subtree is listed before a's next child.
    assertEquals(Arrays.asList("a", "b", "c", "d"), order);
  }
}
