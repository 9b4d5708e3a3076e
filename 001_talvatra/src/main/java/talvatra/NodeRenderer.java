package talvatra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Interface to implement for rendering the tree nodes of the graph.
 */
public interface NodeRenderer {

    public abstract String getLabel(Object logEntry);

    public abstract Dimension getPreferredSize(Object logEntry);

    /**
     * GraphNodeBox pads this size to get its row box.
     */
    public abstract Dimension getSize(Object logEntry);

    public abstract void paintNode(Graphics2D g, Object logEntry, int width, int height, boolean selected);

    public abstract void paintLabel(Graphics2D g, Object logEntry, int width);

    public abstract Color getNodeColor(Object logEntry, boolean selected);

    /**
     * GraphNodeBox links two consecutive ancestor columns only when this returns true.
     */
    public abstract boolean isSameBranch(Object parentValue, Object value);

    public abstract Object getParentKey(Object logEntry);

    public abstract Object getChildKey(Object logEntry);

    public abstract Color getBorderColor(boolean selected);

    public abstract Color getLineColor(boolean selected);

}
