/*
 * A fixed set of eight statuses, compared by identity, as ColorScheme2 does. The private
 * constructor prevents any other instance, and the label is read only by toString.
 */
package talvatra;

public final class NodeStatus {

  public static final NodeStatus EQUAL = new NodeStatus("equal");
  public static final NodeStatus CHANGED = new NodeStatus("changed");
  public static final NodeStatus CHANGED_EQUAL_BASE = new NodeStatus("changed-equal-base");
  public static final NodeStatus ADDED = new NodeStatus("added");
  public static final NodeStatus ADDED_EQUAL_BASE = new NodeStatus("added-equal-base");
  public static final NodeStatus REMOVED = new NodeStatus("removed");
  public static final NodeStatus REMOVED_EQUAL_BASE = new NodeStatus("removed-equal-base");
  public static final NodeStatus CONFLICTED = new NodeStatus("conflicted");

  private final String label;

  private NodeStatus(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
