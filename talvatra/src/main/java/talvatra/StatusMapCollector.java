package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

/**
 * Keeps the status of each scanned entry by its location.
 */
final class StatusMapCollector extends StatusHandler {
  private final Map statuses = new HashMap();

  StatusMapCollector(StatusEntryFactory factory) {
    super(factory);
  }

  @Override
  public void handleEntry(LocationEntry2 entry, SVNStatusEx status) {
    statuses.put(entry.getLocation(), status);
  }

  /**
   * RepoPath to SVNStatusEx.
   */
  public Map getStatuses() {
    return statuses;
  }
}
