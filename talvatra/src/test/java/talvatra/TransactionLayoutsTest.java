/*
 * Builds three revisions over two targets, two days and two messages. It then checks the
 * HistoryFolder tree that TransactionLayouts builds for the layout chosen by id. An unknown id
 * switches the layout to the grouping by day.
 */
package talvatra;

import static org.junit.Assert.assertEquals;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Window > Transactions > layouts: the chosen layout groups the transactions into folders (by
 * path, by commit message and day, by day); a layout the program does not know falls back to the
 * grouping by day.
 */
public class TransactionLayoutsTest {

  private static final RepositoryLocation ROOT = RepositoryLocation.create("svn://localhost/repo");
  private static final RevisionTarget TRUNK = new RevisionTarget("trunk", ROOT.child("trunk"));
  private static final RevisionTarget DOCS = new RevisionTarget("docs", ROOT.child("docs"));
  /**
   * This format parses the days of the revisions and is also passed to groupRevisions to name the
   * day folders, so the expected folder names equal the input strings.
   */
  private static final DateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

  private static TransactionRevision revision(long number, RevisionTarget target, String message, String day) throws Exception {
    // Each revision changes one file named after its target and number, e.g. /trunk/f3 for
    // revision 3.
    final ChangedPath change = new ChangedPath(ROOT, RepositoryPath.of("/" + target.getName() + "/f" + number), ChangeAction2.MODIFIED, NodeType.FILE, null, -1);
    return TransactionRevision.create(new LogRevision2("me", DAY.parse(day), message, number, ROOT, null,
        Collections.singletonList(change)), target, ROOT, null);
  }

  /**
   * Returns the names of the direct subfolders in their order, so the asserts check both the
   * grouping and the sorting.
   */
  private static List names(HistoryFolder root) {
    final String[] names = new String[root.getSubFolders().size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = ((HistoryFolder) root.getSubFolders().get(i)).getName();
    }
    return Arrays.asList(names);
  }

  @Test
  public void layoutsGroupTheTransactions() throws Exception {
    final List revisions = Arrays.asList(revision(3, TRUNK, "fix", "2026-12-01"), revision(4, DOCS, "doc", "2026-12-02"),
        revision(5, TRUNK, "fix", "2026-12-02"));
    final TransactionLayouts layouts = new TransactionLayouts();

    layouts.selectLayout("path");
    assertEquals("path", layouts.getLayoutId());
    // Path folders are named by the target's repository path and are listed alphabetically, so
    // docs comes before trunk.
    assertEquals(Arrays.asList("/repo/docs", "/repo/trunk"), names(layouts.groupRevisions(revisions, DAY)));

    layouts.selectLayout("message");
    final HistoryFolder byMessage = layouts.groupRevisions(revisions, DAY);
    // Message folders are sorted, so doc comes before fix; the fix folder covers revisions 3 and
    // 5.
    assertEquals(Arrays.asList("doc", "fix"), names(byMessage));
    final HistoryFolder fix = (HistoryFolder) byMessage.getSubFolders().get(1);
    // Inside a message folder the revisions are split by day, newest day first, and the message
    // folder itself holds no revisions directly.
    assertEquals(Arrays.asList("2026-12-02", "2026-12-01"), names(fix));
    assertEquals(0, fix.getRevisions().size());

    layouts.selectLayout("no-such-layout");
    // The unknown id is not kept: the layout id reads back as day.
    assertEquals("day", layouts.getLayoutId());
    // The grouping by day gives one folder for each of the two days, newest first.
    assertEquals(Arrays.asList("2026-12-02", "2026-12-01"), names(layouts.groupRevisions(revisions, DAY)));
  }
}
