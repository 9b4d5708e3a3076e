/*
 * Orders RevisionRange3 objects by start revision using a null-safe compare; RevisionRange3 uses
 * it to sort parsed ranges.
 */
package talvatra;

import java.util.Comparator;

final class RangeStartComparator implements Comparator {
  public int compareByStart(RevisionRange3 r0, RevisionRange3 r1) {
    return CompareUtils.compareNullSafe(r0.start, r1.start);
  }

  public int compare(Object o, Object o1) {
    return compareByStart((RevisionRange3)o, (RevisionRange3)o1);
  }
}
