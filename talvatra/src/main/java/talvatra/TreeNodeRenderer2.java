/*
 * Renders directory nodes of the merge tree. It picks a status icon from the directory's action
 * and status and labels each directory with its name. The root is labelled with the identifier
 * given at construction, and no description text is provided. The Object overloads cast to
 * DirectoryNode2 and delegate to the typed methods.
 */
package talvatra;

import java.awt.Color;

import javax.swing.Icon;

public final class TreeNodeRenderer2 implements NodeRenderer3 {
  private final String identifier;

  public TreeNodeRenderer2(String identifier) {
    this.identifier = identifier;
  }

  public Icon getIcon() {
    return NodeStatus4.NORMAL.getIcon(false);
  }

  /**
   * A null directory, or a null or UNCHANGED action, gives the normal icon. ADDED, REMOVED and
   * SKIPPED each map to their own icon.
   */
  public Icon getNodeIcon(DirectoryNode2 directory, boolean selected, boolean hasFocus) {
    NodeStatus4 status;
    if (directory != null) {
      NodeAction2 action = directory.getAction();
      if (action == NodeAction2.ADDED) {
        status = NodeStatus4.ADDED;
      } else if (action == NodeAction2.REMOVED) {
        status = NodeStatus4.REMOVED;
      } else if (action == NodeAction2.SKIPPED) {
        status = NodeStatus4.OBSTRUCTED;
      } else if (action == NodeAction2.MODIFIED) {
        ConflictStatus statusType = directory.getStatus();
        if (statusType == ConflictStatus.MODIFIED) {
          status = NodeStatus4.MODIFIED;
        } else if (statusType == ConflictStatus.CONFLICTING) {
          status = NodeStatus4.MODIFIED;
        } else {
          // A MODIFIED action with a null or UNCHANGED status shows the normal icon. Any other
          // status fails this check.
          Preconditions.checkState(statusType == null || statusType == ConflictStatus.UNCHANGED);
          status = NodeStatus4.NORMAL;
        }
      } else {
        Preconditions.checkState(action == null || action == NodeAction2.UNCHANGED);
        status = NodeStatus4.NORMAL;
      }
    } else {
      status = NodeStatus4.NORMAL;
    }

    // Only the focus flag reaches the icon; selection does not change it.
    return status.getIcon(hasFocus);
  }

  public void decorate(DirectoryNode2 directory, Color color, StyledTextBuilder builder) {
    // The root has no parent, so it shows the identifier instead of its path name.
    builder.append(directory.getParent() != null ? directory.getName() : identifier);
  }

  /**
   * Always returns null, so directories get no extra description.
   */
  public String describe(StringBuilder builder, DirectoryNode2 directory) {
    return null;
  }

  public String getText(StringBuilder builder, Object node) {
    return describe(builder, (DirectoryNode2) node);
  }

  public void applyText(Object node, Color color, StyledTextBuilder builder) {
    decorate((DirectoryNode2) node, color, builder);
  }

  public Icon getIcon(Object node, boolean selected, boolean hasFocus) {
    return getNodeIcon((DirectoryNode2) node, selected, hasFocus);
  }
}
