package talvatra;

import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLog;

/**
 * The debug log the merge code writes its trace to: SVNKit's default log.
 */
final class SvnLogging {
  private SvnLogging() {
  }

  static ISVNDebugLog getDebugLog() {
    return SVNDebugLog.getDefaultLog();
  }
}
