/*
 * Collects svn:executable values one entry at a time and folds them into a single common value:
 * TRUE, FALSE, or null once the entries disagree.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNPropertyHandler;
import org.tmatesoft.svn.core.wc.SVNPropertyData;

final class ExecutablePropertyHandler implements ISVNPropertyHandler {
  private Boolean current;
  private Boolean executable;


  public void handleProperty(final File path, final SVNPropertyData data) {
    final String value = data.getValue().getString();
    current = CompareUtils.equalsNullSafe((Object)value, (Object)"*");
  }

  public void handleProperty(final SVNURL url, final SVNPropertyData data) {
  }

  public void handleProperty(final long value, final SVNPropertyData data) {
  }

  public Boolean getExecutable() {
    return executable;
  }

  /**
   * Call once after each property lookup. An entry with no reported value counts as FALSE, and
   * current is cleared in every case. For example, "*" gives TRUE; a following entry with no value
   * is a mismatch, so advance returns false and executable becomes null.
   */
  public boolean advance() {
    try {
      if (current == null) {
        current = Boolean.FALSE;
      }

      if (CompareUtils.equalsNullSafe((Object)executable, (Object)current)) {
        return true;
      }

      if (executable != null) {
        executable = null;
        return false;
      }

      executable = current;
      return true;
    } finally {
      current = null;
    }
  }
}
