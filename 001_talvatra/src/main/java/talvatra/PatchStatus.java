package talvatra;

import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * How a change was applied to a file by a patch or a merge: merged cleanly, left unchanged, or in
 * conflict. CONFLICT and CONFLICTED are the same status.
 */
public final class PatchStatus {
  public static final PatchStatus MERGED = new PatchStatus("merged");
  public static final PatchStatus UNCHANGED = new PatchStatus("unchanged");
  public static final PatchStatus CONFLICTED = new PatchStatus("conflicted");
  public static final PatchStatus CONFLICT = CONFLICTED;

  private final String name;

  private PatchStatus(String name) {
    this.name = name;
  }

  /**
   * Changed and merged contents count as merged; a conflict, or a missing or obstructed file that
   * could not take the change, as conflicted; anything else as unchanged.
   */
  public static PatchStatus fromStatusType(SVNStatusType type) {
    if (type == SVNStatusType.MERGED || type == SVNStatusType.CHANGED) {
      return MERGED;
    }
    if (type == SVNStatusType.CONFLICTED || type == SVNStatusType.MISSING || type == SVNStatusType.OBSTRUCTED) {
      return CONFLICTED;
    }
    return UNCHANGED;
  }

  public String toString() {
    return name;
  }
}
