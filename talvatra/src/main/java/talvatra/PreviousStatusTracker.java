package talvatra;

import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

/**
 * Remembers the last status passed to {@link #replaceAndGetPrevious}.
 */
public final class PreviousStatusTracker {

  private SVNStatusEx previous;

  /**
   * Returns the contents status of the previously passed status if it was for the same file,
   * otherwise null, and remembers the given status.
   */
  public SVNStatusType replaceAndGetPrevious(final SVNStatusEx status) {
    try {
      // Same file means File.equals, which follows the platform's case rules.
      if (previous == null || !previous.getFile().equals(status.getFile())) {
        return null;
      }
      return previous.getContentsStatus();
    } finally {
      // Runs after the return value is taken, so each call compares with the status of the call
      // before.
      previous = status;
    }
  }
}
