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

    void applyText(T node, Color color, StyledTextBuilder builder);

    /**
     * @return the tool tip of the node, null for none; {@code builder} is a scratch buffer
     */
    String getText(StringBuilder builder, T node);
}
