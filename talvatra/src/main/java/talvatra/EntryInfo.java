/*
 * Immutable snapshot of four SVNEntry values (deleted, absent, lock token and depth), read once in
 * the constructor; ReportEntry answers its report questions from it.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.internal.wc.admin.SVNEntry;

/**
 * Remote status information of a node
 */
public final class EntryInfo {

  private final boolean deleted;
  private final boolean absent;

  private final String lockToken;

  private final SVNDepth depth;

  /**
   * Reads each value once, so later changes to the SVNEntry are not reflected here.
   */
  public EntryInfo(SVNEntry entry) {
    deleted = entry.isDeleted();
    absent = entry.isAbsent();
    lockToken = entry.getLockToken();
    depth = entry.getDepth();
  }

  public boolean isDeleted() {
    return deleted;
  }

  public boolean isAbsent() {
    return absent;
  }

  public String getLockToken() {
    return lockToken;
  }

  public SVNDepth getDepth() {
    return depth;
  }

}
