/*
 * Renders graph nodes for the box classes. N is the commit value painted by GraphCommitBox and L
 * is the leaf value painted by GraphNodeBox. The boxes take their sizes from this interface and
 * add their own padding.
 */
package talvatra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Interface to implement for rendering the tree nodes of the graph.
 */
public interface NodeRenderer<N, L> {

    public abstract String getLabel(N logEntry);

    public abstract Dimension getPreferredSize(N logEntry);

    public abstract Dimension getSize(L logEntry);

    public abstract void paintNode(Graphics2D g, N logEntry, int width, int height, boolean selected);

    public abstract void paintLabel(Graphics2D g, L logEntry, int width);

    public abstract Color getNodeColor(N logEntry, boolean selected);

    /**
     * Decides whether GraphNodeBox draws a connector between two consecutive ancestor commit
     * boxes.
     */
    public abstract boolean isSameBranch(N parentValue, N value);

    public abstract Object getParentKey(L logEntry);

    public abstract Object getChildKey(N logEntry);

    public abstract Color getBorderColor(boolean selected);

    public abstract Color getLineColor(boolean selected);

}
