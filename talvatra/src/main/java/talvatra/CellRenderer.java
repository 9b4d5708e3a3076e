package talvatra;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import com.jidesoft.swing.StyledLabel;

/**
 * Base tree cell renderer: a styled label whose icon and styled text subclasses supply per value.
 * Subclasses write the text through render (or one of its other names: renderLabel, renderValue,
 * renderText), or give plain text, colour and tooltip through getText, getForeground, getToolTip.
 */
public abstract class CellRenderer extends StyledLabel implements TreeCellRenderer {
	private final StyledTextBuilder builder = new StyledTextBuilder(this);

	protected CellRenderer() {
		setOpaque(true);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		builder.reset();
		render(value, builder);
		builder.flush();
		Icon icon = getIcon(value, expanded, leaf);
		setIcon(icon != null ? icon : getDefaultIcon());
		setToolTipText(getToolTip(value));
		setFont(tree.getFont());
		setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
		setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground());
		return this;
	}

	protected void render(Object value, StyledTextBuilder builder) {
		renderLabel(value, builder);
	}

	protected void renderLabel(Object value, StyledTextBuilder builder) {
		renderValue(value, builder);
	}

	protected void renderValue(Object value, StyledTextBuilder builder) {
		renderText(value, builder);
	}

	/**
	 * By default the text of getText in the colour of getForeground.
	 */
	protected void renderText(Object value, StyledTextBuilder builder) {
		Color color = getForeground(value);
		if (color != null) {
			builder.setColor(color);
		}
		builder.append(getText(value));
	}

	protected String getText(Object value) {
		return getNodeText(value);
	}

	protected String getNodeText(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * Null keeps the label's own colour.
	 */
	protected Color getForeground(Object value) {
		return null;
	}

	protected String getToolTip(Object value) {
		return null;
	}

	protected Icon getIcon(Object value, boolean expanded, boolean leaf) {
		return getNodeIcon(value, leaf, expanded);
	}

	protected Icon getNodeIcon(Object value, boolean leaf, boolean expanded) {
		return null;
	}

	/**
	 * The icon shown when getIcon gives none.
	 */
	protected Icon getDefaultIcon() {
		return null;
	}

	protected Icon getSelectedIcon() {
		return null;
	}

	/**
	 * The colour of secondary text: placeholders and added information.
	 */
	protected Color getSecondaryColor() {
		return Color.gray;
	}

	protected Color getInactiveColor() {
		return getSecondaryColor();
	}

	protected Color getInfoColor() {
		return getSecondaryColor();
	}
}
