/*
 * Keeps merge info snapshots in revision order and answers which snapshot applies at a given
 * revision; addEntry inserts with RevisionEntryComparator2, and getMergeInfoAt relies on that
 * ascending order.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class MergeInfoHistory {
  private final List entries = new ArrayList();

  public MergeInfoHistory() {
  }

  public void addEntry(long revision, MergeInfoSnapshot mergeInfo) {
    RevisionMergeInfo entry = new RevisionMergeInfo(revision, mergeInfo);
    CollectionUtil.insertSortedOrReplace(entries, entry, new RevisionEntryComparator2(), true);
  }

  public MergeInfoSnapshot getMergeInfoAt(long revision) {
    if (entries.isEmpty()) {
      return null;
    }
    // Scanning from the newest entry down, the first one at or below the revision wins; e.g.
    // entries 10 and 20 give 10's snapshot for 15 and null for 5.
    for (int i = entries.size() - 1; i >= 0; i--) {
      RevisionMergeInfo entry = (RevisionMergeInfo)entries.get(i);
      if (entry.getRevision() <= revision) {
        return entry.getMergeInfo();
      }
    }
    return null;
  }
}
