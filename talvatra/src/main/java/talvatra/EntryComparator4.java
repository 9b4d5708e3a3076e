/*
 * Orders EntryHolder objects by the revision numbers of their entries, using
 * CompareUtils.compareLongs; the untyped compare casts both arguments, so non-holders throw
 * ClassCastException.
 */
package talvatra;

import java.util.Comparator;

public final class EntryComparator4 implements Comparator {
  public int compareEntries(EntryHolder first, EntryHolder second) {
    return CompareUtils.compareLongs(first.getEntry().getRevision(), second.getEntry().getRevision());
  }

  public int compare(Object o1, Object o2) {
    return compareEntries((EntryHolder) o1, (EntryHolder) o2);
  }
}
