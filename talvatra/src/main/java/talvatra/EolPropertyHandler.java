/*
 * Collects the svn:eol-style values read for working-copy files and tracks whether they all agree.
 * handleProperty stores the latest value read, and update must be called after each query to fold
 * that value into the running style. URL and revision callbacks are ignored.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNPropertyHandler;
import org.tmatesoft.svn.core.wc.SVNPropertyData;

final class EolPropertyHandler implements ISVNPropertyHandler {
  /**
   * The agreed style so far; it is null before the first update and after a disagreement.
   */
  private LineEndingStyle current;
  /**
   * The value from the last file callback, which update clears.
   */
  private LineEndingStyle read;

  public void handleProperty(final File path, final SVNPropertyData property) {
    read = LineEndingStyle.fromString(property.getValue().getString());
  }

  public void handleProperty(final SVNURL url, final SVNPropertyData property) {
  }

  public void handleProperty(final long revision, final SVNPropertyData property) {
  }

  public LineEndingStyle getStyle() {
    return current;
  }

  // Returns false (and forgets the style) as soon as a read style differs from the previous one.
  public boolean update() {
    // A file without the property produces no callback, so read stays null and the file counts as
    // asIs.
    final LineEndingStyle style = read == null ? LineEndingStyle.asIs : read;
    read = null;

    if (CompareUtils.equalsNullSafe(current, style))
      return true;

    // Example: a first file with lf sets current to lf and returns true. A second file without the
    // property becomes asIs, which differs, so current is cleared and false is returned.
    if (current != null) {
      current = null;
      return false;
    }

    current = style;
    return true;
  }
}
