/*
 * Orders strings ignoring case; any element that is not a String throws ClassCastException in
 * compare.
 */
package talvatra;

import java.util.Comparator;

final class StringNameComparator implements Comparator {
  public int compareNames(String o1, String o2) {
    return CompareUtils.compareIgnoreCase(o1, o2);
  }

  public int compare(Object o1, Object o2) {
    return compareNames((String) o1, (String) o2);
  }
}
