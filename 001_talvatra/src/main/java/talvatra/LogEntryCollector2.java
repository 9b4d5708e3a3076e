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

  public void handleLogEntry(SVNLogEntry2 entry) {
    entries.add(new LogRevision2(entry, root));
  }

  public List getEntries() {
    return entries;
  }
}
