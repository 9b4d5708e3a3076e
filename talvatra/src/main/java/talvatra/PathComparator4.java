/*
 * Singleton comparator that orders VersionedNode objects by name with a null-safe string compare,
 * ignoring location, so same-named nodes in different directories compare equal.
 */
package talvatra;

import java.util.Comparator;

public final class PathComparator4 implements Comparator {

  private static final PathComparator4 INSTANCE = new PathComparator4();

  public static PathComparator4 getInstance() {
    return INSTANCE;
  }

  private PathComparator4() {
  }

  public int compareByPath(VersionedNode a, VersionedNode b) {
    return StringCompareUtils.compareNullSafe(a.getName(), b.getName());
  }

  /**
   * @param a Objects of type {@link VersionedNode}.
   */
  public int compare(Object a, Object b) {
    return compareByPath((VersionedNode) a, (VersionedNode) b);
  }

}
