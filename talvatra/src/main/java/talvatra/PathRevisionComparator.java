/*
 * Singleton comparator that orders PathRevision3 values by revision number alone.
 */
package talvatra;

import java.util.Comparator;

public class PathRevisionComparator implements Comparator {
  public static final Comparator INSTANCE = new PathRevisionComparator();

  private PathRevisionComparator() {
  }

  public int compareByRevision(PathRevision3 left, PathRevision3 right) {
    return CompareUtils.compareLongs(left.getRevision(), right.getRevision());

  }

  public int compare(Object s1, Object s2) {
    PathRevision3 r1 = (PathRevision3) s1;
    PathRevision3 r2 = (PathRevision3) s2;

    // Paths are ignored, so equal revisions with different paths compare as 0; arguments that are
    // not PathRevision3 raise ClassCastException.
    return compareByRevision(r1, r2);
  }
}
