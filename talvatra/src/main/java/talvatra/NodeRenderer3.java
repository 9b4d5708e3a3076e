package talvatra;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Draws the nodes of a {@link BrowserViews} tree: each node's icon, its styled text (secondary
 * parts in the colour given) and its tool tip.
 */
public interface NodeRenderer3<T> {
    /**
     * @return the icon of a node the renderer gives none for, sizing the tree's rows
     */
    Icon getIcon();

    Icon getIcon(T node, boolean selected, boolean expanded);

    /**
     * Renderers give this or populateLabel.
     */
    default void applyText(T node, Color color, StyledTextBuilder builder) {
        populateLabel(node, color, builder);
    }

    default void populateLabel(T node, Color color, StyledTextBuilder builder) {
        applyText(node, color, builder);
    }

    /**
     * @return the tool tip of the node, null for none; {@code builder} is a scratch buffer.
     *         Renderers give this or getToolTip.
     */
    default String getText(StringBuilder builder, T node) {
        return getToolTip(builder, node);
    }

    default String getToolTip(StringBuilder builder, T node) {
        return getText(builder, node);
    }
}
