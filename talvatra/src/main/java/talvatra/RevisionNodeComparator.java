/*
 * Orders revision graph nodes by the ascending numeric revision of their log entries, using one
 * shared stateless instance. RevisionGraph calls sort to keep each path's node list in order.
 * Nodes with equal revisions compare as equal, and Collections.sort is stable, so such nodes keep
 * their insertion order.
 */
package talvatra;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class RevisionNodeComparator implements Comparator {
  private static final Comparator INSTANCE = new RevisionNodeComparator();

  public static void sort(List list) {
    Collections.sort(list, INSTANCE);
  }

  private RevisionNodeComparator() {
  }

  public int compareByRevision(RevisionGraphNode n1, RevisionGraphNode n2) {
    long id1 = n1.getLogEntry().getRevision();
    long id2 = n2.getLogEntry().getRevision();
    return CompareUtils.compareLongs(id1, id2);
  }

  public int compare(Object o1, Object o2) {
    RevisionGraphNode n1 = (RevisionGraphNode) o1;
    RevisionGraphNode n2 = (RevisionGraphNode) o2;
    return compareByRevision(n1, n2);
  }
}
