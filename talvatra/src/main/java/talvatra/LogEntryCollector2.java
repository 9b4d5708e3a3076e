package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the entries of a log run as LogRevision2, in the order the log delivers them, their
 * changed paths resolved against the repository root.
 */
final class LogEntryCollector2 implements LogEntryHandler {
  private final RepositoryLocation root;
  private final List entries = new ArrayList();

  public LogEntryCollector2(RepositoryLocation root) {
    this.root = root;
  }

  /** The entry that closes the merged revisions of an entry (revision -1) is no revision. */
  public void handleLogEntry(SVNLogEntry2 entry) {
    if (entry.getRevision() >= 0) {
      entries.add(new LogRevision2(entry, root));
    }
  }

  public List getEntries() {
    return entries;
  }
}
