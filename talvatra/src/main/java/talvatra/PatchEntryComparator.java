/*
 * Sorts patch entries by the path of their working-copy location using the shared PathComparator,
 * so the apply job handles them in path order.
 */
package talvatra;

import java.util.Comparator;

class PatchEntryComparator implements Comparator {
  final ApplyPatchAction2 action;

  PatchEntryComparator(ApplyPatchAction2 n) {
    action = n;
  }

  public int compareEntries(PatchEntry e0, PatchEntry e1) {
    return PathComparator.INSTANCE.compare(e0.getChange().getLocation(), e1.getChange().getLocation());
  }

  public int compare(Object o1, Object o2) {
    return compareEntries((PatchEntry) o1, (PatchEntry) o2);
  }
}
