/*
 * Orders MergeInfoEntry objects by their target locations, with RevisionComparator5 and
 * LocationComparator3 chained in that order. MergeInfoTask sorts by it and then reverses the
 * order, and also uses it to keep its result list sorted.
 */
package talvatra;

import java.util.Comparator;

class RevisionOrderComparator implements Comparator {
  public static final RevisionOrderComparator INSTANCE = new RevisionOrderComparator();

  private final ChainedComparator pathRevisionComparator = new ChainedComparator(
      RevisionComparator5.INSTANCE, LocationComparator3.INSTANCE);

  private RevisionOrderComparator() {
  }

  /**
   * Only the targets are compared. Copy sources play no part in the order.
   */
  public int compareEntries(MergeInfoEntry o1, MergeInfoEntry o2) {
    return this.pathRevisionComparator.compare(o1.getTarget(), o2.getTarget());
  }

  public int compare(Object o1, Object o2) {
    return compareEntries((MergeInfoEntry) o1, (MergeInfoEntry) o2);
  }
}
