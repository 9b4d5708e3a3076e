package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;

final class NodeReportEntry extends ReportEntry {

  private final ItemStatus state;
  private final NodeInfo node;

  /**
   * The state is read once here; later status changes on the node are not reflected.
   */
  public NodeReportEntry(NodeInfo node) {
    super(node);
    this.state = node.getItemStatus();
    this.node = node;
  }

  /**
   * Always reports a directory, whatever the node is.
   */
  public SVNNodeKind getKind() {
    return SVNNodeKind.DIR;
  }

  public boolean isMissing() {
    return state == ItemStatus.MISSING;
  }

  public boolean isIncomplete() {
    return state == ItemStatus.INCOMPLETE;
  }

  public boolean isScheduledForAddition() {
    return state == ItemStatus.ADDED;
  }

  public boolean isScheduledForDeletion() {
    return state == ItemStatus.DELETED;
  }

  public boolean isScheduledForReplacement() {
    return state == ItemStatus.REPLACED;
  }

  public NodeInfo getNode() {
    return node;
  }

}
