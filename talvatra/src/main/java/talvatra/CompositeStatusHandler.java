/*
 * Passes each status entry to two handlers in turn. The entry is built once, by the inherited
 * handleStatus with this handler's own factory, so the wrapped handlers' factories play no part on
 * this path.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public final class CompositeStatusHandler extends StatusHandler {
  private final StatusHandler first;
  private final StatusHandler second;

  public CompositeStatusHandler(StatusEntryFactory factory, StatusHandler first, StatusHandler second) {
    super(factory);
    this.first = first;
    this.second = second;
  }

  public void handleEntry(LocationEntry2 entry, SVNStatusEx status) {
    first.handleEntry(entry, status);
    second.handleEntry(entry, status);
  }
}
