/*
 * Supplies tree row icons: expanded or collapsed arrows from the look and feel for nodes that
 * allow children, and the leaf icon or a blank for others. The blank is a transparent image the
 * size of the collapsed icon, keeping rows aligned, and the indent equals that icon's width. The
 * static fields require the look and feel to supply Tree.collapsedIcon when the class loads.
 */
package talvatra;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class TreeIconRenderer implements TreeIconProvider {
	private static final Icon collapsedIcon = (Icon) UIManager.getDefaults().get("Tree.collapsedIcon");

	private static final Icon expandedIcon = (Icon) UIManager.getDefaults().get("Tree.expandedIcon");

	private static final Icon blankIcon = new ImageIcon(
			new BufferedImage(
					collapsedIcon.getIconWidth(),
					collapsedIcon.getIconHeight(),
					BufferedImage.TYPE_INT_ARGB));

	private final TreeRowModel model;
	private final Icon leafIcon;

	public TreeIconRenderer(TreeRowModel model, Icon leafIcon) {
		this.model = model;
		this.leafIcon = leafIcon;
	}

	public Icon getIcon(Object row, boolean allowsChildren, boolean expanded) {
		int depth = model.getDepth(row);

		if (!allowsChildren) {
			// Leaves at depth 0, or any leaf when no leaf icon was given, get the blank so text
			// stays aligned with rows that have arrows.
			return depth == 0 || leafIcon == null ? blankIcon : leafIcon;
		}

		return expanded ? expandedIcon : collapsedIcon;
	}

	public int getIndent() {
		return collapsedIcon.getIconWidth();
	}
}
