/*
 * Adapts SVNKit status callbacks to LocationEntry2 entries. The final handleStatus turns each
 * status into an entry through the factory, then passes the entry and the status to the subclass's
 * handleEntry.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public abstract class StatusHandler implements ISVNStatusHandler {
  private final StatusEntryFactory factory;

  public abstract void handleEntry(LocationEntry2 entry, SVNStatusEx status);

  public StatusHandler(StatusEntryFactory factory) {
    this.factory = factory;
  }

  public final void handleStatus(SVNStatus status) {
    // Statuses must be SVNStatusEx; any other SVNStatus raises ClassCastException.
    SVNStatusEx statusEx = (SVNStatusEx) status;
    LocationEntry2 entry;
    // The symlink test comes first, so a symlinked external is still built as a file.
    if (statusEx.getFileType() == SVNFileType.SYMLINK) {
      // symlinks are handled as files
      entry = factory.create(statusEx.getFile(), SVNNodeKind.FILE);
    } else if (statusEx.getContentsStatus() == SVNStatusType.STATUS_EXTERNAL) {
      // externals should be converted to directories
      entry = factory.create(statusEx.getFile(), SVNNodeKind.DIR);
    } else {
      entry = factory.create(statusEx.getFile(), statusEx.getKind());
    }
    handleEntry(entry, statusEx);
  }
}
