package talvatra;

import javax.swing.Icon;

/**
 * A tree cell renderer that can deal with cells containing TocEntries -- the latter are the tree
 * nodes in the JTree implementation used to render the help topics.
 */
final class HelpTreeCellRenderer extends BaseTreeCellRenderer {
	protected Icon getDefaultIcon() {
		return Icons2.getOpenFolderIcon();
	}

	/**
	 * Use folder icons for nodes other than leaves.
	 */
	protected Icon getIcon(Object userObject, boolean expanded, boolean leaf) {
		// Only entries with children get a folder icon, open or closed to match their expansion.
		// Leaves and other values get null.
		if (userObject instanceof TocEntry && !((TocEntry) userObject).isLeaf()) {
			if (expanded) {
				return Icons2.getOpenFolderIcon();
			}
			else {
				return Icons2.getClosedFolderIcon();
			}
		}
		else {
			return null;
		}
	}
}
