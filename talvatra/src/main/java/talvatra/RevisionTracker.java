/*
 * Walks log entries from newest to oldest to find where a location's history begins, following
 * copies back while their sources stay inside the limit path. current starts at the start location
 * with revision Long.MAX_VALUE, meaning no entry has been seen yet. Each entry either ends the
 * walk, moves current to a copy source, or lowers current's revision. The walk ends at revision 0,
 * at an add, at a replace without a copy source, or at a copy from outside the limit. getResult
 * returns null until the walk has ended.
 */
package talvatra;

import java.util.Iterator;

final class RevisionTracker implements LogEntryHandler {
  private final RepositoryLocation endRevision;
  private final RepositoryLocation limitPath;
  private FixedRevisionLocation current;
  private boolean done;

  public RevisionTracker(RepositoryLocation start, RepositoryLocation end, RepositoryLocation limit) {
    Checks.checkNotNull(start);
    Checks.checkNotNull(end);
    Checks.checkNotNull(limit);
    Checks.checkState(limit.contains(start));
    this.endRevision = end;
    this.limitPath = limit;

    this.current = new FixedRevisionLocation(start, Long.MAX_VALUE);
  }

  public void handleLogEntry(SVNLogEntry2 entry) {
    LogRevision2 r = new LogRevision2(entry, endRevision);

    long rev = r.getRevision();
    if (done) {
      return;
    }

    // Once a revision has been recorded, entries must arrive in non-increasing revision order.
    Checks.checkState(current.getRevision() == Long.MAX_VALUE || rev <= current.getRevision());
    // Revision 0 ends the walk at the end location with revision 0.
    if (rev == 0) {
      current = new FixedRevisionLocation(endRevision, 0);
      done = true;
      return;
    }

    ChangedPath changedPath = null;
    for (Iterator i = r.getChanges().iterator(); i.hasNext();) {
      ChangedPath change = (ChangedPath) i.next();
      if (!change.getPath().equals(current.getLocation())) {
        continue;
      }
      changedPath = change;
      break;
    }

    if (changedPath != null) {
      ChangeAction2 action = changedPath.getAction();
      // An add, or a replace without a copy source, is where the path was born, so the walk stops
      // at this revision.
      if (action == ChangeAction2.ADDED || (action == ChangeAction2.REPLACED && changedPath.getCopyFromPath() == null)) {
        current = new FixedRevisionLocation(current.getLocation(), rev);
        done = true;
        return;
      }
    }

    CopySourceResolver copySource = new CopySourceResolver(r);
    FixedRevisionLocation source = copySource.resolveCopySource(current.getLocation());
    // With no copy source, a change to the path only lowers current's revision; for example
    // trunk@MAX becomes trunk@50 when entry 50 touches trunk.
    if (source == null) {
      if (changedPath != null && rev < current.getRevision()) {
        current = new FixedRevisionLocation(current.getLocation(), rev);
      }
      return;
    }

    // A copy from outside the limit path ends the walk at the current location with this entry's
    // revision, instead of following the copy.
    if (!limitPath.contains(source.getLocation())) {
      done = true;
      current = new FixedRevisionLocation(current.getLocation(), rev);
      return;
    }

    current = source;
  }

  public FixedRevisionLocation getResult() {
    if (!done) {
      return null;
    }
    return current;
  }
}
