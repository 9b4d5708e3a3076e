/*
 * Draws change-tree nodes. The icon comes from the change type in each node's ChangeNode2. The
 * label is the described target location for the root and the plain node name everywhere else. No
 * tooltip is given.
 */
package talvatra;

import java.awt.Color;

import javax.swing.Icon;

final class ChangeTreeRenderer implements NodeRenderer3<StatusNode2> {
	private final LabelProvider2 nameResolver;

	public ChangeTreeRenderer(LabelProvider2 resolver) {
		nameResolver = resolver;
	}

	public Icon getIcon() {
		return NodeStatus4.NORMAL.getIcon(false);
	}

	public Icon getIcon(StatusNode2 node, boolean expanded, boolean selected) {
		NodeStatus4 status;

		ChangeNode2 changeNode = (ChangeNode2) node.getData();
		ChangeType type = changeNode.getModification();

		if (type == ChangeType.ADDED) {
			status = NodeStatus4.ADDED;
		} else if (type == ChangeType.REMOVED) {
			status = NodeStatus4.REMOVED;
		} else if (type == ChangeType.MODIFIED || type == ChangeType.MODIFIED_MARKED ||
		           type == ChangeType.UNCHANGED_MARKED) {
			status = NodeStatus4.MODIFIED;
		} else {
			// Any type not matched above must be UNCHANGED, because checkArgument throws for
			// anything else; a new ChangeType value needs its own branch here.
			Preconditions.checkArgument(type == ChangeType.UNCHANGED);
			status = NodeStatus4.NORMAL;
		}

		return status.getIcon(selected);
	}

	public void populateLabel(StatusNode2 node, Color caption, StyledTextBuilder content) {
		content.append(node.getStatus().isRoot() ?
		               nameResolver.describe(((ChangeNode2) node.getData()).getTarget().getLocation()) :
		               node.getName());
	}

	public String getToolTip(StringBuilder key, StatusNode2 node) {
		return null;
	}
}
