package talvatra;

import org.tmatesoft.svn.core.internal.wc.SVNEditorAction;

/**
 * One change MergeTargetFinder collected from a merge range: the changed path at its revision,
 * the range, what was done to the path and the caller's flag, handed on to the operation state.
 */
public final class EntryRecord {
  private final PathRevision3 pathRevision;
  private final long startRevision;
  private final long endRevision;
  private final SVNEditorAction action;
  private final boolean flag;

  public EntryRecord(PathRevision3 pathRevision, long startRevision, long endRevision, SVNEditorAction action, boolean flag) {
    this.pathRevision = pathRevision;
    this.startRevision = startRevision;
    this.endRevision = endRevision;
    this.action = action;
    this.flag = flag;
  }

  public PathRevision3 getPathRevision() {
    return pathRevision;
  }

  public long getStartRevision() {
    return startRevision;
  }

  public long getEndRevision() {
    return endRevision;
  }

  public SVNEditorAction getAction() {
    return action;
  }

  public boolean isFlag() {
    return flag;
  }

  public String toString() {
    return action + " " + pathRevision + " (" + startRevision + ":" + endRevision + ")";
  }
}
