/*
 * Forwards each status entry the scanner reports to the given RenameTracker; reportStatuses uses
 * it for the rename pass over parent folders.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class StatusHandlerAdapter extends StatusHandler
{
  final RenameTracker target;

  StatusHandlerAdapter(StatusEntryFactory statusContext, RenameTracker renameTracker)
  {
    super(statusContext);
    this.target = renameTracker;
  }

  @Override
  public void handleEntry(LocationEntry2 path, SVNStatusEx status)
  {
    this.target.recordStatus(path, status);
  }
}
