/*
 * Queued refresh work; RemoteRefreshThread calls prepare first and runs refresh only if prepare
 * returned true.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

interface RefreshTask11 {
  void refresh(WorkingCopy workingCopy, ClientFactory clientFactory, StatusPanel statusPanel, CancelFlag2 cancelFlag)
    throws SVNException;

  boolean prepare();
}
