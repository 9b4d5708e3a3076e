/*
 * Orders VersionedNode objects by location through the shared PathComparator instance; compare
 * casts both arguments and fails with ClassCastException for any other type.
 */
package talvatra;

import java.util.Comparator;

public final class LocationComparator2 implements Comparator {

  private final PathComparator comparator = PathComparator.INSTANCE;

  public int compareByLocation(VersionedNode a, VersionedNode b) {
    return comparator.compare(a.getLocation(), b.getLocation());
  }

  /**
   * @param a Objects of type {@link VersionedNode}.
   */
  public int compare(Object a, Object b) {
    return compareByLocation((VersionedNode) a, (VersionedNode) b);
  }
}
