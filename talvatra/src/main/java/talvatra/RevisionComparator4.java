package talvatra;

import java.util.Comparator;

/**
 * Orders the entries listed inside a revision graph node by the revision of their origin, then by
 * their text.
 */
public final class RevisionComparator4 implements Comparator {
  public static final RevisionComparator4 instance = new RevisionComparator4();

  private RevisionComparator4() {
  }

  public int compare(Object o1, Object o2) {
    NodeOrigin first = (NodeOrigin) o1;
    NodeOrigin second = (NodeOrigin) o2;
    int result = CompareUtils.compare(first.getOrigin().getRevision(), second.getOrigin().getRevision());
    return result != 0 ? result : first.describe().compareTo(second.describe());
  }
}
