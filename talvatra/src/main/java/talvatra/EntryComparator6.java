/*
 * A stateless comparator whose private constructor makes INSTANCE its only instance; compare hands
 * both entries to compareEntries, which settles ties in message by the location's path string.
 */
package talvatra;

import java.util.Comparator;

class EntryComparator6 implements Comparator<EntryOrigin> {
  public static final EntryComparator6 INSTANCE = new EntryComparator6();

  private EntryComparator6() {}

  /**
   * Orders by message and then by location path, both compared null-safe.
   */
  public int compareEntries(EntryOrigin o1, EntryOrigin o2) {
    final int origins = CompareUtils.compareNullSafe((Comparable) o1.getMessage(), (Comparable) o2.getMessage());
    if (origins != 0) {
      return origins;
    }
    
    // Reached only when messages tie; each entry needs a location chain that reaches a path here.
    return CompareUtils.compareNullSafe(o1.getLocation().getLocation().getPathString(), o2.getLocation().getLocation().getPathString());
  }

  public int compare(EntryOrigin o1, EntryOrigin o2) {
    return compareEntries(o1, o2);
  }
}
