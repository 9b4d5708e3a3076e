package talvatra;

import java.util.Comparator;

/**
 * Ascending by start value, with ends ignored; a null start sorts after all others.
 */
final class NullableRangeComparator implements Comparator {
  // Sorts such that ranges without start revision are the last ones.
  public int compareByNullableStart(RevisionRange3 a, RevisionRange3 b) {
    if (a.getStart() == null) {
      return b.getStart() == null ? 0 : 1;
    }
    if (b.getStart() == null) {
      return -1;
    }

    return CompareUtils.compareLongs(a.getStart().longValue(), b.getStart().longValue());
  }

  public int compare(Object o, Object o1) {
    return compareByNullableStart((RevisionRange3)o, (RevisionRange3)o1);
  }
}
