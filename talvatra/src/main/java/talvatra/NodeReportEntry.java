package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * Report entry for a directory node: getKind always answers DIR, and the missing, incomplete and
 * scheduling flags all compare the item status captured in the constructor.
 */
final class NodeReportEntry extends ReportEntry {

  private final NodeKind2 state;
  private final NodeInfo node;

  public NodeReportEntry(NodeInfo node) {
    super(node);
    // Captured once, so status changes on the node after construction do not show in these flags.
    this.state = node.getItemStatus();
    this.node = node;
  }

  public SVNNodeKind getKind() {
    return SVNNodeKind.DIR;
  }

  public boolean isMissing() {
    return state == NodeKind2.MISSING;
  }

  public boolean isIncomplete() {
    return state == NodeKind2.INCOMPLETE;
  }

  public boolean isScheduledForAddition() {
    return state == NodeKind2.ADDED;
  }

  public boolean isScheduledForDeletion() {
    return state == NodeKind2.DELETED;
  }

  public boolean isScheduledForReplacement() {
    return state == NodeKind2.REPLACED;
  }

  public NodeKind2 getState() {
    return state;
  }

  public NodeInfo getNode() {
    return node;
  }

}
