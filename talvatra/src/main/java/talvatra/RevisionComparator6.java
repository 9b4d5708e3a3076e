package talvatra;

import java.util.Comparator;

/**
 * Orders the revisions of a log (LogRevision2) by number: youngest first when descending, as the
 * log shows them and as copies are followed back, else oldest first.
 */
public final class RevisionComparator6 implements Comparator {
  private final boolean descending;

  public RevisionComparator6(boolean descending) {
    this.descending = descending;
  }

  public int compare(Object o1, Object o2) {
    long r1 = ((LogRevision2) o1).getRevision();
    long r2 = ((LogRevision2) o2).getRevision();
    int result = r1 < r2 ? -1 : r1 == r2 ? 0 : 1;
    return descending ? -result : result;
  }
}
