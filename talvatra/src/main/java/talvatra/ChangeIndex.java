/*
 * Groups LineLink entries by AnnotatedRevision, keeping one list per revision in insertion order.
 * findIndex maps a position in one revision's list to the matching position in another by
 * following the links' prev and next chain.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChangeIndex {
  private final Map entriesByKey = new HashMap();

  public ChangeIndex() {
  }

  public Set keys() {
    return Collections.unmodifiableSet(entriesByKey.keySet());
  }

  /**
   * The list is created on first use, and the line passes through the deduplicator before it is
   * linked to the revision.
   */
  public void add(final AnnotatedRevision revision, final AnnotatedLine source, final LineDeduplicator deduplicator) {
    List entries = (List) entriesByKey.get(revision);
    if (entries == null) {
      entries = new ArrayList();
      entriesByKey.put(revision, entries);
    }
    entries.add(new LineLink(deduplicator.deduplicate(source), revision));
  }

  public List entries(final AnnotatedRevision paths) {
    final List entries = (List) entriesByKey.get(paths);
    // Callers get read-only views; an unknown revision yields an empty list, never null.
    return entries != null ? Collections.unmodifiableList(entries) : Collections.EMPTY_LIST;
  }

  public List pathsOf(final AnnotatedRevision key) {
    final List result = entries(key);
    if (result == null) {
      return null;
    }
    final List paths = new ArrayList();
    for (final Iterator it = result.iterator(); it.hasNext();) {
      final LineLink link = (LineLink) it.next();
      paths.add(link.getEntry());
    }
    return paths;
  }

  /**
   * lineNumber must be a valid index into key's list, or get throws. The walk follows prev links
   * toward an older revision and next links toward a newer one, checking that the chain stays
   * ordered. It stops on a link whose revision is the same object, or returns null if the chain
   * runs out.
   */
  public Integer findIndex(final int lineNumber, final AnnotatedRevision key, final AnnotatedRevision revision) {
    LineLink link = (LineLink) entries(key).get(lineNumber);
    while (link != null && link.getRevision() != revision) {
      if (CompareUtils.compareNullSafe(revision, key) < 0) {
        Preconditions.checkState(link.getPrev() == null || CompareUtils.compareNullSafe(link.getPrev().getRevision(), revision) >= 0);
        link = link.getPrev();
      }
      else {
        Preconditions.checkState(link.getNext() == null || CompareUtils.compareNullSafe(link.getNext().getRevision(), revision) <= 0);
        link = link.getNext();
      }
    }
    if (link == null) {
      return null;
    }
    final int index = entries(revision).indexOf(link);
    Preconditions.checkState(index >= 0);
    return new Integer(index);
  }
}
