/*
 * Orders log caches by key using a null-safe comparison; each key must be Comparable or the cast
 * fails.
 */
package talvatra;

import java.util.Comparator;

class KeyComparator implements Comparator {
  public int compareItems(LogCache o1, LogCache o2) {
    return CompareUtils.compareNullSafe((Comparable) o1.getKey(), (Comparable) o2.getKey());
  }

  public int compare(Object o1, Object o2) {
    return compareItems((LogCache) o1, (LogCache) o2);
  }
}
