/*
 * Orders LocationEntry objects by their location's URL path value via
 * CompareUtils.compareNullSafe; since it holds no state, one shared instance is exposed.
 */
package talvatra;

import java.util.Comparator;

final class LocationComparator implements Comparator {

  public static final Comparator INSTANCE = new LocationComparator();

  private LocationComparator() {
  }

  public int compareLocations(LocationEntry entry1, LocationEntry entry2) {
    return CompareUtils.compareNullSafe((Comparable) entry1.getLocation().getUrlPath().getValue(),
        (Comparable) entry2.getLocation().getUrlPath().getValue());
  }

  /**
   * Any argument that is not a LocationEntry fails here with ClassCastException.
   */
  public int compare(Object o1, Object o2) {
    return compareLocations((LocationEntry) o1, (LocationEntry) o2);
  }
}
