/*
 * Adapts the SVNKit status handler to a FileStatusVisitor. Each reported status becomes a
 * FileStatus built together with what the tracker returns from replaceAndGetPrevious. One tracker
 * lives in each adapter, so its state spans a single scan.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class StatusHandlerAdapter2 implements ISVNStatusHandler {
  final PreviousStatusTracker resolver;
  final FileStatusVisitor callback;

  StatusHandlerAdapter2(FileStatusVisitor callback) {
    this.callback = callback;
    this.resolver = new PreviousStatusTracker();
  }

  public void handleStatus(SVNStatus status) {
    // The status scanner reports SVNStatusEx instances
    final SVNStatusEx ex = (SVNStatusEx)status;
    callback.accept(FileStatus.fromStatusEx(ex, resolver.replaceAndGetPrevious(ex)));
  }
}
