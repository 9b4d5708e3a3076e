/*
 * Sorts revision targets so that those whose URL lies under an earlier preferred path come first.
 * Targets that tie on every preferred path are then compared by path, null-safely.
 */
package talvatra;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class PreferredPathComparator implements Comparator {
  private final List preferredPaths;

  public PreferredPathComparator(List preferredPaths) {
    this.preferredPaths = preferredPaths;
  }

  public int compareItems(RevisionTarget o1, RevisionTarget o2) {
    for (Iterator iterator = preferredPaths.iterator(); iterator.hasNext();) {
      RepositoryLocation path = (RepositoryLocation) iterator.next();

      // The first preferred path that exactly one URL starts with decides; e.g. with preferred [A,
      // B], x under B and y under neither, A ties and B puts x first.
      if (o1.getUrl().startsWith(path) && !o2.getUrl().startsWith(path)) {
        return -1;
      } else if (o2.getUrl().startsWith(path) && !o1.getUrl().startsWith(path)) {
        return 1;
      }
    }

    return CompareUtils.compareNullSafe((Comparable) o1.getPath(), (Comparable) o2.getPath());
  }

  public int compare(Object o1, Object o2) {
    return compareItems((RevisionTarget) o1, (RevisionTarget) o2);
  }
}
