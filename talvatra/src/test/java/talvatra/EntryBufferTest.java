/*
 * Feeds ChangeEntry records into EntryBuffer on the event thread, with a status provider that
 * hides only revision 3. It reads the revisions of the FilteredColumnModel rows after the filter
 * change, after setShowAll(true) and after clear. The three lists are collected inside
 * invokeAndWait and compared on the test thread.
 */
package talvatra;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The revision chooser's list: log entries arrive one by one and are listed newest first, once
 * each; revisions the status provider hides are left out, and with stop-on-copy the list ends at
 * the first entry of the copy source.
 */
public class EntryBufferTest {

  /**
   * Each entry carries a LogRevision2 whose message is "r" plus the revision and whose list of
   * changed paths is empty. The flag passed as local goes to the ChangeEntry unchanged.
   */
  private static ChangeEntry entry(RepositoryLocation url, long revision, boolean local) {
    return new ChangeEntry(new LogRevision2("me", new Date(), "r" + revision, revision, url, null, Collections.emptyList()), url, local);
  }

  /**
   * Collects the revision of each row in table order, boxed as Long.
   */
  private static List revisions(FilteredColumnModel table) {
    List revisions = new ArrayList();
    for (Iterator i = table.getRows().iterator(); i.hasNext();) {
      revisions.add(Long.valueOf(((ChangeEntry) i.next()).getLocation().getRevision()));
    }
    return revisions;
  }

  @Test
  public void listsNewestFirstHidesFilteredAndStopsAtCopy() throws Exception {
    final FilteredColumnModel table = FilteredColumnModel.create(new ArrayList(), true);
    final List shown = new ArrayList();
    SwingUtilities.invokeAndWait(() -> {
      FileTable.create(table);
      RevisionStatusProvider status = new RevisionStatusProvider() {
        public void loadRevisions(RevisionLocation revisionLocation) {
        }

        public boolean isVisible(long revision) {
          return revision != 3;
        }

        public Icon getRevisionIcon(long revision) {
          return null;
        }
      };
      RepositoryLocation url = RepositoryLocation.create("file:///repo/trunk");
      RevisionLocation source = RevisionLocation.of(url, 5);
      EntryBuffer buffer = new EntryBuffer(table, RevisionCache.getInstance(), status);
      // Revision 4 is sent twice but listed once, and 3 is left out as hidden. The rows after
      // onFilterChanged are therefore 4, 2, 1.
      buffer.revisionChanged(source, entry(url, 1, false));
      buffer.revisionChanged(source, entry(url, 2, true));
      buffer.revisionChanged(source, entry(url, 3, false));
      buffer.revisionChanged(source, entry(url, 4, false));
      buffer.revisionChanged(source, entry(url, 4, false));
      buffer.onFilterChanged(source, false);
      shown.add(revisions(table));
      // After setShowAll(true), revision 1, which comes after the entry made with local true, is
      // no longer listed, leaving 4 and 2. After clear, no rows are left.
      buffer.setShowAll(true);
      shown.add(revisions(table));
      buffer.clear();
      shown.add(revisions(table));
    });
    assertEquals(list(4, 2, 1), shown.get(0));
    assertEquals(list(4, 2), shown.get(1));
    assertEquals(list(), shown.get(2));
  }

  /**
   * Boxes each revision as Long so that comparison with the output of revisions() uses Long
   * equality. With no arguments it gives an empty list.
   */
  private static List list(long... revisions) {
    List list = new ArrayList();
    for (long revision : revisions) {
      list.add(Long.valueOf(revision));
    }
    return list;
  }
}
