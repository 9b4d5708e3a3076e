/*
 * Type-safe enumeration of what a merge did to a node, with five constants derived from SVNKit
 * events. Each constant has a rank for sorting, from SKIPPED (0) to UNCHANGED (4). The display
 * name feeds table cells and icons, while toString returns the lowercase name.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

public final class NodeAction2 implements NamedItem2 {
  public static final NodeAction2 SKIPPED = new NodeAction2("skipped", "Skipped", 0);
  public static final NodeAction2 MODIFIED = new NodeAction2("modified", "Modified", 1);
  public static final NodeAction2 ADDED = new NodeAction2("added", "Added", 2);
  public static final NodeAction2 REMOVED = new NodeAction2("removed", "Removed", 3);
  public static final NodeAction2 UNCHANGED = new NodeAction2("unchanged", "Unchanged", 4);

  /**
   * Up-to-date events take priority over the event action. Otherwise add and update-add map to
   * ADDED, delete and update-delete to REMOVED, and skip and tree conflict to SKIPPED. Every other
   * action becomes MODIFIED.
   */
  public static NodeAction2 fromEvent(SVNEvent e) {
    if (TreeLogEventHandler.isUpToDate(e)) {
      return UNCHANGED;
    }

    SVNEventAction action = e.getAction();
    if (action == SVNEventAction.ADD
        || action == SVNEventAction.UPDATE_ADD) {
      return ADDED;
    }
    if (action == SVNEventAction.DELETE
        || action == SVNEventAction.UPDATE_DELETE) {
      return REMOVED;
    }
    if (action == SVNEventAction.SKIP
        || action == SVNEventAction.TREE_CONFLICT) {
      return SKIPPED;
    }

    return MODIFIED;
  }

  /**
   * Uses the same scheme as ConflictStatus.compare: nulls come last whatever the direction, and
   * the rank comparison is negated for non-null pairs.
   */
  public static int compare(NodeAction2 o1, NodeAction2 o2, boolean ascending) {
    if (o1 == null) {
      return o2 == null ? 0 : 1;
    }
    if (o2 == null) return -1;
    return CompareUtils.applyOrder((CompareUtils.compareInts(o1.rank, o2.rank) * -1), ascending);
  }

  private final String name;
  private final String displayName;
  private final int rank;

  private NodeAction2(String name, String displayName, int rank) {
    this.name = name;
    this.displayName = displayName;
    this.rank = rank;
  }

  public String getName() {
    return displayName;
  }

  @Override
  public String toString() {
    return name;
  }
}
