/*
 * Five remote change states ranked by declaration order, obstructed 0 to unchanged 4;
 * fromRemoteStatus folds the contents and properties statuses of an SVNRemoteStatus into the one
 * with the lower rank.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNRemoteStatus;

/**
 * Tells whether newer changes were found in the repository which are not yet part of the working copy.
 */
public final class RemoteStatus implements Comparable, NamedItem2 {

  /**
   * Counter read while the constants below are built; they take ranks 0 to 4 in text order.
   */
  private static int nextOrdinal = 0;
  public static final RemoteStatus obstructed = new RemoteStatus("Obstructed", nextOrdinal++);
  /**
   * Private, so outside code gets it only from fromRemoteStatus.
   */
  private static final RemoteStatus added = new RemoteStatus("Added", nextOrdinal++);
  public static final RemoteStatus removed = new RemoteStatus("Removed", nextOrdinal++);
  public static final RemoteStatus modified = new RemoteStatus("Modified", nextOrdinal++);
  public static final RemoteStatus unchanged = new RemoteStatus("Unchanged", nextOrdinal++);

  /**
   * Null counts as not changed, like unchanged itself.
   */
  public static boolean isChanged(RemoteStatus s) {
    return s != null && s != unchanged;
  }

  public static RemoteStatus fromRemoteStatus(SVNRemoteStatus status) {
    RemoteStatus fileStatus = fromStatusType(status.getRemoteContentsStatus());
    RemoteStatus propStatus = fromStatusType(status.getRemotePropertiesStatus());
    if (propStatus == null) return fileStatus;
    // Lower rank wins: contents NORMAL (unchanged, 4) with properties MODIFIED (modified, 3) gives
    // modified; contents DELETED (removed, 2) with properties MODIFIED gives removed.
    return propStatus.rank <= fileStatus.rank ? propStatus : fileStatus;
  }

  private final int rank;
  private final String label;

  private RemoteStatus(String label, int rank) {
    this.label = label;
    this.rank = rank;
  }

  public String getName() {
    return label;
  }

  public int compareRank(RemoteStatus other) {
    return CompareUtils.compareInts(rank, other.rank);
  }

  public String toString() {
    return label;
  }

  /**
   * STATUS_NONE and STATUS_NORMAL both map to unchanged, and any type not listed, null included,
   * falls through to modified.
   */
  private static RemoteStatus fromStatusType(SVNStatusType st) {
    if (st == SVNStatusType.STATUS_NONE) return unchanged;

    if (st == SVNStatusType.STATUS_ADDED) return added;
    else if (st == SVNStatusType.STATUS_DELETED) return removed;
    else if (st == SVNStatusType.STATUS_NORMAL) return unchanged;
    else if (st == SVNStatusType.STATUS_OBSTRUCTED) return obstructed;

    return modified;
  }

  public int compareTo(Object o) {
    return compareRank((RemoteStatus) o);
  }

}
