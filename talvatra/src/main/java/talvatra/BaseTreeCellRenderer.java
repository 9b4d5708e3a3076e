package talvatra;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer whose icon a subclass chooses from the node's user object; where it chooses
 * none, the default icon is shown.
 */
abstract class BaseTreeCellRenderer extends DefaultTreeCellRenderer {
	protected abstract Icon getDefaultIcon();

	/**
	 * @return the icon of the cell, null for the default icon
	 */
	protected abstract Icon getIcon(Object userObject, boolean expanded, boolean leaf);

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		final Object userObject = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
		final Icon icon = getIcon(userObject, expanded, leaf);
		setIcon(icon != null ? icon : getDefaultIcon());
		return this;
	}
}
