package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/**
 * The transactions tree shows the grouping folders, in each the revisions in the grouping's order
 * and under each revision its changed paths sorted by path; a rebuild with new groups keeps the
 * nodes that still stand for a value and drops the others.
 */
public class TransactionTreeTest {

  private static final RepositoryLocation ROOT = RepositoryLocation.create("svn://localhost/repo");
  private static final RevisionTarget TRUNK = new RevisionTarget("trunk", ROOT.child("trunk"));

  private static TransactionRevision revision(long number, String... paths) {
    final ChangedPath[] changes = new ChangedPath[paths.length];
    for (int i = 0; i < paths.length; i++) {
      changes[i] = new ChangedPath(ROOT, RepositoryPath.of(paths[i]), ChangeAction2.MODIFIED, NodeType.FILE, null, -1);
    }
    return TransactionRevision.create(new LogRevision2("me", new Date(), "msg", number, ROOT, null, Arrays.asList(changes)), TRUNK, ROOT, null);
  }

  private static void build(TextTreeModel model, EditableTextNode root, HistoryFolder folder) {
    root.setHistoryFolder(folder);
    TreeBuilder.create(model, new EntryTreeOperations(), TreeOptions.DEFAULT).build(root, true, null);
  }

  @Test
  public void foldersHoldRevisionsWithTheirSortedPaths() {
    final TransactionRevision r10 = revision(10, "/trunk/b.txt", "/trunk/a.txt");
    final TransactionRevision r12 = revision(12, "/trunk/c.txt");
    final EditableTextNode root = new EditableTextNode();
    final TextTreeModel model = new TextTreeModel(root);

    final HistoryFolder today = new HistoryFolder(Collections.emptyList(), Arrays.asList(r12, r10), "Today");
    build(model, root, new HistoryFolder(Arrays.asList(today), Collections.emptyList(), null));

    assertEquals(1, root.getChildCount());
    final RevisionItem folder = (RevisionItem) root.getChildAt(0);
    assertEquals("Today", folder.getDisplayText());
    assertEquals(2, folder.getChildCount());
    final RevisionTreeNode newest = (RevisionTreeNode) folder.getChildAt(0);
    assertSame(r12, newest.getNode());
    final RevisionTreeNode older = (RevisionTreeNode) folder.getChildAt(1);
    assertEquals(2, older.getChildCount());
    assertEquals("a.txt", ((NodeWrapper) older.getChildAt(0)).getItem().getUrl().getName());

    // A new grouping without r12: its node goes, r10's node stays.
    final HistoryFolder onlyOld = new HistoryFolder(Collections.emptyList(), Arrays.asList(r10), "Today");
    build(model, root, new HistoryFolder(Arrays.asList(onlyOld), Collections.emptyList(), null));
    assertSame(folder, root.getChildAt(0));
    assertEquals(1, folder.getChildCount());
    assertSame(older, folder.getChildAt(0));
  }
}
