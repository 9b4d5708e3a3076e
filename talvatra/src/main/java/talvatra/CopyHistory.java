/*
 * Keeps up to ten source/target location pairs, newest first, and answers which targets have been
 * used before. addEntry puts a new pair at the front and ignores self-pairs and exact repeats.
 * Both lookups read the same list. writeTo and readFrom store the list under one key, and pairs
 * that come back with a missing end are dropped on load.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CopyHistory implements Persistable {
  private final List entries;

  public CopyHistory() {
    entries = new ArrayList();
  }

  public List getOtherTargets(RepositoryLocation repositoryLocation) {
    List resultset = new ArrayList();
    PathPair fromTo;
    // The add sits in the loop's update clause, so the target of every pair is collected after
    // each cast, whatever its source. A location can appear more than once, and List.remove below
    // drops only its first occurrence.
    for (Iterator iterator = entries.iterator(); iterator.hasNext(); resultset.add(fromTo.getTo()))
      fromTo = (PathPair) iterator.next();

    resultset.remove(repositoryLocation);
    return resultset;
  }

  public void addEntry(RepositoryLocation from, RepositoryLocation to) {
    Preconditions.checkNotNull(from);
    Preconditions.checkNotNull(to);

    if (from.equals(to)) {
      return;
    }
    PathPair fromTo;
    for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
      fromTo = (PathPair) iterator.next();
      if (fromTo.getFrom().equals(from) && fromTo.getTo().equals(to)) {
        return;
      }
    }

    // The new pair goes in at index 0, and the tail is trimmed back to ten. For example, an
    // eleventh pair pushes the oldest pair, then at index 10, out of the list.
    entries.add(0, PathPair.of(from, to));
    while (entries.size() > 10)
      entries.remove(entries.size() - 1);
  }

  public List getTargetsFor(RepositoryLocation repositoryLocation) {
    List resultset = new ArrayList();
    PathPair fromTo;
    for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
      fromTo = (PathPair) iterator.next();
      if (fromTo.getFrom().equals(repositoryLocation)) {
        resultset.add(fromTo.getTo());
      }
    }

    // The same removal keeps the queried location out of its own target list.
    resultset.remove(repositoryLocation);
    return resultset;
  }

  public void writeTo(StateWriter writer) {
    writer.writeList("fromTos", entries);
  }

  public void readFrom(StateReader reader) {
    reader.readList("fromTos", entries);
    for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
      PathPair fromTo = (PathPair) iterator.next();
      // Incomplete pairs are removed here, so the lookups do not meet a null end.
      if (fromTo.getFrom() == null || fromTo.getTo() == null) {
        iterator.remove();
      }
    }
  }
}
