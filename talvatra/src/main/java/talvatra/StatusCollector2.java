/*
 * Adapts SVNKit status callbacks into a caller-owned list of FileStatus values, appending one per
 * callback in arrival order.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class StatusCollector2 implements ISVNStatusHandler {

  final List collected;
  private final PreviousStatusTracker statusEx;

  StatusCollector2(List collected) {
    this.collected = collected;
    this.statusEx = new PreviousStatusTracker();
  }

  public void handleStatus(SVNStatus svnStatus) {
    final SVNStatusEx exStatus = (SVNStatusEx) svnStatus;
    // Each status must be an SVNStatusEx. It is converted together with what the tracker returns
    // for it, and since one tracker lives for the whole collector, state carries over between
    // successive statuses.
    this.collected.add(FileStatus.fromStatusEx(exStatus, statusEx.replaceAndGetPrevious(exStatus)));
  }

}
