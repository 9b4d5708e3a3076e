/*
 * Runs a status scan as StatusScanAdapter does, except that an unversioned item whose file name
 * matches the ignore patterns in the given options is reported as ignored instead.
 */
package talvatra;

import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class PathScanContext extends StatusScanAdapter {
  private final ISVNOptions options;

  public PathScanContext(RepoPath path, boolean recurse, ExecutionSettings progressCallback, StatusEntryFactory entryFactory, StatusCache5 cache, ISVNOptions options) {
    super(path, recurse, progressCallback, entryFactory, cache);
    this.options = options;
  }

  // Reports unversioned files matching the global ignore patterns as ignored.
  @Override
  protected SVNStatusEx adjustStatus(SVNStatusEx ex) {
    // Any status other than unversioned is passed through unchanged, so versioned, missing or
    // already ignored items keep their state.
    if (ex.getContentsStatus() != SVNStatusType.STATUS_UNVERSIONED) {
      return ex;
    }
    // Only the item's own file name is matched against the patterns, not its full path.
    if (!DefaultSVNOptions.isIgnored(options, ex.getFile().getName())) {
      return ex;
    }
    // Builds a copy that takes every field from the input except the contents status, which is set
    // to ignored; the properties status and both remote statuses are kept.
    return new SVNStatusEx(ex.getURL(), ex.getFile(), ex.getKind(), ex.getRevision(), ex.getCommittedRevision(), ex.getCommittedDate(), ex.getAuthor(), SVNStatusType.STATUS_IGNORED, ex.getPropertiesStatus(), ex.getRemoteContentsStatus(), ex.getRemotePropertiesStatus(), ex.isLocked(), ex.isCopied(), ex.isSwitched(), ex.isFileExternal(), ex.getConflictNewFile(), ex.getConflictOldFile(), ex.getConflictWrkFile(), ex.getPropRejectFile(), ex.getCopyFromURL(), ex.getCopyFromRevision(), ex.getRemoteLock(), ex.getLocalLock(), ex.getEntryProperties(), ex.getChangelistName(), ex.getWorkingCopyFormat(), ex.getTreeConflict(), ex.getFileType(), ex.isWorkingCopyRoot(), ex.isLocallyIgnored(), ex.getDepth(), ex.isContentInaccessible());
  }
}
