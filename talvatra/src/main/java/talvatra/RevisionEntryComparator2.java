/*
 * Orders RevisionMergeInfo entries by revision through CompareUtils.compareLongs; compare throws
 * ClassCastException for any other type.
 */
package talvatra;

import java.util.Comparator;

class RevisionEntryComparator2 implements Comparator {

  public int compareEntries(RevisionMergeInfo entry1, RevisionMergeInfo entry2) {
    return CompareUtils.compareLongs(entry1.getRevision(), entry2.getRevision());
  }

  public int compare(Object o, Object o1) {
    return compareEntries((RevisionMergeInfo)o, (RevisionMergeInfo)o1);
  }
}
