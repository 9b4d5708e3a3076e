/*
 * Maps a Subversion working-copy status to one of nine fixed labels. fromStatus hands the contents
 * and properties statuses to fromTypes, which picks one of them and sorts it into a state. For
 * directories, an unchanged result becomes ROOT when a repository status is present. The static
 * constants are the only instances, so callers compare them with ==.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public final class FileState {
  private static final FileState UNCHANGED = new FileState("unchanged");
  private static final FileState MODIFIED = new FileState("modified");
  private static final FileState ADDED = new FileState("added");
  private static final FileState REMOVED = new FileState("removed");
  private static final FileState ROOT = new FileState("root");
  private static final FileState UNVERSIONED = new FileState("unversioned");
  /**
   * Public, like UNKNOWN, because StateProtocolServer compares against it when writing states.
   */
  public static final FileState IGNORED = new FileState("ignored");
  private static final FileState CONFLICTED = new FileState("conflicted");
  public static final FileState UNKNOWN = new FileState("unknown");

  private final String label;

  public static FileState fromStatus(FileStatus status) {
    final FileState state =
        fromTypes(status.getContentsStatus(), status.getPropertiesStatus());
    // Files keep the mapped state as is; only directories can become ROOT.
    if (status.getNodeKind() != SVNNodeKind.DIR) return state;
    if (state == UNCHANGED && status.getRepositoryStatus() != null) return ROOT;
    return state;
  }

  private FileState(String label) {
    this.label = label;
  }

  public String toString() {
    return label;
  }

  public String getLabel() {
    return label;
  }

  private static FileState fromTypes(SVNStatusType fsStatus, SVNStatusType psStatus) {
    SVNStatusType status = fsStatus;
    // The contents status wins unless it is NORMAL, in which case a real properties status takes
    // over. Example: contents NORMAL with properties MODIFIED gives MODIFIED, while properties
    // NONE keeps NORMAL and gives UNCHANGED.
    if (status == SVNStatusType.STATUS_NORMAL &&
        psStatus != SVNStatusType.INAPPLICABLE && psStatus != SVNStatusType.STATUS_NONE)
    {
      status = psStatus;
    }
    if (status == SVNStatusType.STATUS_NORMAL ||
        status == SVNStatusType.STATUS_INCOMPLETE)
    {
      return UNCHANGED;
    }
    if (status == SVNStatusType.STATUS_ADDED) {
      return ADDED;
    } else if (status == SVNStatusType.STATUS_DELETED) {
      return REMOVED;
    } else if (status == SVNStatusType.STATUS_UNVERSIONED) {
      return UNVERSIONED;
    } else if (status == SVNStatusType.STATUS_IGNORED) {
      return IGNORED;
    } else if (status == SVNStatusType.STATUS_CONFLICTED) {
      return CONFLICTED;
    } else if (status == SVNStatusType.STATUS_MODIFIED ||
               status == SVNStatusType.STATUS_MISSING ||
               status == SVNStatusType.STATUS_OBSTRUCTED ||
               status == SVNStatusType.STATUS_REPLACED)
    {
      return MODIFIED;
    } else {
      return UNKNOWN;
    }
  }
}
