/*
 * Singleton comparator that orders fixed-revision locations by URL through UrlComparator and
 * ignores their revisions.
 */
package talvatra;

import java.util.Comparator;

public class LocationComparator3 implements Comparator {
  public static final LocationComparator3 INSTANCE = new LocationComparator3();

  private LocationComparator3() {
  }

  public int compareByLocation(final FixedRevisionLocation a, final FixedRevisionLocation b) {
    // Two locations that differ only in revision compare as 0, so a sorted set using this
    // comparator keeps just one of them.
    return UrlComparator.INSTANCE.compare(a.getLocation(), b.getLocation());
  }

  public int compare(final Object o1, final Object o2) {
    return compareByLocation((FixedRevisionLocation) o1, (FixedRevisionLocation) o2);
  }
}
