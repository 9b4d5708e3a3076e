/*
 * Orders [start, end] EntryOrigin pairs by their first element using EntryComparator6.
 * MergeArrowLayer.getArrowPairs uses it to sort its result.
 */
package talvatra;

import java.util.Comparator;

class PathPairComparator implements Comparator {
  final MergeArrowLayer layer;

  PathPairComparator(MergeArrowLayer layer) {
    this.layer = layer;
  }

  /**
   * Only element 0 is compared, so pairs with equal starts compare as equal.
   */
  public int compareFirstEntries(EntryOrigin[] o1, EntryOrigin[] o2) {
    return EntryComparator6.INSTANCE.compareEntries(o1[0], o2[0]);
  }

  public int compare(Object o1, Object o2) {
    return compareFirstEntries((EntryOrigin[]) o1, (EntryOrigin[]) o2);
  }
}
