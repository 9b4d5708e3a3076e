/*
 * Shared state for file entries and directory nodes: the parent link, conflict and cached flags,
 * remote status, entry info, and a revision that is either set directly or, after a reset,
 * reloaded from the parent. The revision is kept as a primitive long with Long.MIN_VALUE standing
 * for null, and the box and unbox helpers convert at the boundary.
 */
package talvatra;

import java.util.Date;

public abstract class VersionedNode {

  private final NodeInfo parent;
  private boolean hasConflict;
  private Boolean cachedFlag;
  private boolean revisionLoaded;
  private boolean revisionSet;

  public abstract String getName();

  public abstract boolean isFile();

  public abstract NodeInfo getAnchorNode();

  public abstract ConflictEntry asEntry();

  public abstract RepositoryLocation getUrlInfo();

  /** The URL, under the name the copy, switch and branch actions read it by. */
  public RepositoryLocation getUrl() {
    return getUrlInfo();
  }

  public final String toString() {
    return toSvnEntry().toString();
  }

  public abstract LocationEntry2 toSvnEntry();

  public abstract RepoPath getLocation();

  public RepoPath getRepoPath() {
    return getLocation();
  }

  public abstract TreeConflict getTreeConflict();


  protected VersionedNode(NodeInfo parent) {
    this.parent = parent;
  }

  /** True for a file entry (ConflictEntry), false for a directory node. */
  public final boolean isEntry() {
    return this instanceof ConflictEntry;
  }

  public final NodeInfo getParent() {
    return parent;
  }

  /**
   * First call after a reset: a node whose last setRevision was non-null takes the parent's
   * current revision, while one never set or set to null stays null. For example, setRevision(5),
   * then resetRevision(), with the parent at 7, gives 7.
   */
  public final Long getRevision() {
    if (!revisionLoaded) {
      revision = unboxRevision(revisionSet ? getParent().getRevision() : null);
      revisionLoaded = true;
    }
    return boxRevision(revision);
  }

  public final boolean hasConflictFlag() {
    return hasConflict;
  }

  public final void setConflict(boolean hasConflict) {
    this.hasConflict = hasConflict;
  }

  public final Boolean getCachedFlag() {
    return cachedFlag;
  }

  public final void setCachedFlag(Boolean cachedFlag) {
    this.cachedFlag = cachedFlag;
  }

  public final RemoteStatus getRemoteStatus() {
    return remoteStatus;
  }

  public final void setRemoteStatus(RemoteStatus remoteStatus) {
    this.remoteStatus = remoteStatus;
  }

  public final EntryInfo getEntryInfo() {
    return entryInfo;
  }

  public final void setEntryInfo(EntryInfo entryInfo) {
    this.entryInfo = entryInfo;
  }

  protected static long unboxRevision(Long revision) {
    if (revision == null) return Long.MIN_VALUE;
    // Long.MIN_VALUE is reserved as the null marker, so it cannot be stored as a real revision.
    Preconditions.checkArgument(revision.longValue() != Long.MIN_VALUE);
    return revision;
  }

  protected static Long boxRevision(long revision) {
    return revision != Long.MIN_VALUE ? new Long(revision) : null;
  }

  /**
   * Reuses the same marker for dates, with epoch milliseconds as the long.
   */
  protected static long dateToRevision(Date date) {
    if (date == null) return Long.MIN_VALUE;
    Preconditions.checkArgument(date.getTime() != Long.MIN_VALUE);
    return date.getTime();
  }

  protected static Date revisionToDate(long revision) {
    return revision != Long.MIN_VALUE ? new Date(revision) : null;
  }

  private long revision = unboxRevision(null);
  private RemoteStatus remoteStatus;
  private EntryInfo entryInfo;

  /**
   * Walks up parent links; RootNode overrides this to return itself, which ends the walk.
   */
  public RootNode getRoot() {
    return getParent().getRoot();
  }

  public final void resetRevision() {
    revision = unboxRevision(null);
    revisionLoaded = false;
  }

  public final void setRevision(Long value) {
    revisionLoaded = true;
    revisionSet = value != null;
    this.revision = unboxRevision(value);
  }

}
