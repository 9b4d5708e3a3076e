package talvatra;

import java.awt.Color;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Representation of a node status that renders as a file change.
 * This node is always a leaf node.
 */
final class ChangeNode3 extends StatusNode {
  @NotNull
  private final LabeledChange change;

	/**
	 * Creates a change node by wrapping the given change.
	 * @param change the change to build the node for
	 */
  public ChangeNode3(LabeledChange change) {
    this.change = Preconditions.assertNotNull(change);
  }

	/**
	 * Returns the icon representing this node's change status:
	 * the full-size icon for directories, the badge otherwise.
	 * @return the icon, or null if the change has no status
	 */
  public Icon getIcon() {
    ChangeStatus2 status = iconFor(change.getAction(), change.getChangeKind());
    // Directories get the 16-pixel icon. Files get the 12-pixel badge padded to 16 by 16.
    if (change.getNode().isDirectory()) {
      return status != null ? status.getIcon() : null;
    }
    else {
      return status != null ? status.getBadge() : null;
    }
  }

  public void render(StyledTextBuilder builder, Color secondaryColor) {
    builder.append(change.getNode().getPathString());
    String label = change.getLabel();
    // Without a label only the path is shown.
    if (label == null) {
      return;
    }
    builder.append(" ");
    builder.setColor(secondaryColor);
    // The label is put in parentheses only when the change has an action.
    boolean hasAction = (change.getAction() != null);
    if (hasAction) {
      builder.append("(");
    }
    builder.append(label);
    if (hasAction) {
      builder.append(")");
    }
  }

	/**
	 * Returns this change node's change.
	 * @return the change that this node represents
	 */
  public LabeledChange getChange() {
    return change;
  }

  private static ChangeStatus2 iconFor(ChangeAction3 action, ChangeKind3 kind) {
    // A conflict wins over any action, including a null one.
    if (kind == ChangeKind3.CONFLICTED) {
      return ChangeStatus2.CONFLICTED;
    }
    else if (action == null) {
      // A null action without a conflict has no icon.
      return null;
    }
    else if (action == ChangeAction3.ADDED) {
      // Copies, restores and merge additions show as added, and local removals as removed. Updates
      // and any action not listed, such as UNCHANGED, fall back to modified.
      return ChangeStatus2.ADDED;
    }
    else if (action == ChangeAction3.COPIED) {
      return ChangeStatus2.ADDED;
    }
    else if (action == ChangeAction3.DELETED) {
      return ChangeStatus2.REMOVED;
    }
    else if (action == ChangeAction3.MODIFIED) {
      return ChangeStatus2.MODIFIED;
    }
    else if (action == ChangeAction3.REPLACED) {
      return ChangeStatus2.REPLACED;
    }
    else if (action == ChangeAction3.RESTORED) {
      return ChangeStatus2.ADDED;
    }
    else if (action == ChangeAction3.UPDATED) {
      return ChangeStatus2.MODIFIED;
    }
    else if (action == ChangeAction3.REMOVED_LOCALLY) {
      return ChangeStatus2.REMOVED;
    }
    else if (action == ChangeAction3.MERGE_ADDED) {
      return ChangeStatus2.ADDED;
    }
    else if (action == ChangeAction3.MERGE_DELETED) {
      return ChangeStatus2.REMOVED;
    }
    else if (action == ChangeAction3.MERGE_MODIFIED) {
      return ChangeStatus2.MODIFIED;
    }
    else {
      return ChangeStatus2.MODIFIED;
    }
  }
}
