/*
 * Copies a node's name, URL string, revision, entry info and location once at construction so the
 * SVN status report can read them; flags drawn from EntryInfo fall back to false, null or UNKNOWN
 * depth when the node has none.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.ext.SVNReportEntry;

/**
 * A {@link SVNReportEntry} representing a working copy item.
 */
abstract class ReportEntry extends SVNReportEntry {

  private final String name;
  private final String url;
  private final long revision;

  private final EntryInfo entryInfo;
  private final RepoPath location;

  /**
   * A null revision throws UnexpectedStateException naming the node's path and entry info; a null
   * URL would throw NullPointerException at toUrlString.
   */
  protected ReportEntry(VersionedNode NodeInfo) {
    if (NodeInfo.getRevision() == null) {
      throw new UnexpectedStateException("SvnEntry " + NodeInfo.getLocation().getPath() + " has no at-revision; remote state info is " + NodeInfo.getEntryInfo());
    }
    name = NodeInfo.getName();
    url = NodeInfo.getUrlInfo().toUrlString();
    // Auto-unboxed from the non-null Long checked above.
    revision = NodeInfo.getRevision();

    entryInfo = NodeInfo.getEntryInfo();
    location = NodeInfo.getLocation();
  }

  public final String getName() {
    return name;
  }

  public final String getURL() {
    return url;
  }

  public final long getRevision() {
    return revision;
  }

  public final boolean isDeleted() {
    return entryInfo != null && entryInfo.isDeleted();
  }

  public final boolean isAbsent() {
    return entryInfo != null && entryInfo.isAbsent();
  }

  public final String getLockToken() {
    return entryInfo != null ? entryInfo.getLockToken() : null;
  }

  public final SVNDepth getDepth() {
    return entryInfo != null ? entryInfo.getDepth() : SVNDepth.UNKNOWN;
  }

  public final RepoPath getLocation() {
    return location;
  }

}
