/*
 * Adds each collected conflict entry that the status filter accepts to a shared set; any other
 * object passed to the untyped method fails the cast.
 */
package talvatra;

import java.util.Set;

final class MatchCollector implements EntryCollector {
  final StatusFilter filter;
  final Set matches;

  MatchCollector(StatusFilter filter, Set matches) {
    this.filter = filter;
    this.matches = matches;
  }

  public void collect(ConflictEntry object) {
    if (filter.acceptsStatus(object)) {
      matches.add(object);
    }
  }

  public void collect(Object o) {
    collect((ConflictEntry)o);
  }
}
