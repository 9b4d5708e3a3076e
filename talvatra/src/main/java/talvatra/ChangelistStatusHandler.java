/*
 * Status callback for the change-set remove task. It adds to the shared list the file of each
 * reported status whose changelist name equals the change set's message. Two null names count as
 * equal.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNStatus;

class ChangelistStatusHandler implements ISVNStatusHandler {
  final List files;
  final ChangeSetRemoveTask owner;

  ChangelistStatusHandler(final ChangeSetRemoveTask owner, final List files) {
    this.owner = owner;
    this.files = files;
  }

  public void handleStatus(final SVNStatus status) {
    if (CompareUtils.equalsNullSafe((Object) owner.changeSet.getMessage(), (Object) status.getChangelistName())) {
      files.add(status.getFile());
    }
  }
}
