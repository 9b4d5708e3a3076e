/*
 * Singleton comparator that orders fixed-revision locations by revision number through
 * CompareUtils and ignores their URLs.
 */
package talvatra;

import java.util.Comparator;

public class RevisionComparator5 implements Comparator {
  public static final RevisionComparator5 INSTANCE = new RevisionComparator5();

  private RevisionComparator5() {
  }

  public int compareByRevision(final FixedRevisionLocation a, final FixedRevisionLocation b) {
    // Locations at the same revision compare as 0 even when their URLs differ.
    return CompareUtils.compareLongs(a.getRevision(), b.getRevision());
  }

  public int compare(final Object o, final Object o1) {
    return compareByRevision((FixedRevisionLocation) o, (FixedRevisionLocation) o1);
  }
}
