/*
 * Sizes and paints the box for one leaf node of the graph, along with the lines that tie it to the
 * commit boxes it descends from. The inner box is the renderer's size plus fixed padding. A label
 * width and an extra height, both set from outside, widen or lengthen the outer rounded frame, and
 * the position comes through setX and setY. paint draws the frame and label when the box meets the
 * clip. It then always paints the chain of ancestor commit boxes, the connectors between those on
 * the same branch, and an elbow line from the group's commit box.
 */
package talvatra;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Represents the position and the size of a single row in the graph, that is,
 * the box that surrounds the label of a node.
 */
final class GraphNodeBox {

    // Instance members

    private final Stroke stroke = new BasicStroke(1);

    private final TreeLeaf node;
    private final GraphLayout graphLayout;
    private final NodeRenderer renderer;
    private final int boxWidth;
    private final int boxHeight;

    /**
     * The width of the label area, set from outside; getTotalWidth uses it whenever it exceeds the
     * box width.
     */
    private int labelWidth;
    private int x;
    private int y;
    /**
     * Added only to the total height, never to getBottom.
     */
    private int extraHeight;

    // Construction

    public GraphNodeBox(TreeLeaf node, GraphLayout graphLayout, NodeRenderer renderer) {
        Preconditions.checkNotNull(node);
        Preconditions.checkNotNull(graphLayout);
        Preconditions.checkNotNull(renderer);

        this.node = node;
        this.graphLayout = graphLayout;
        this.renderer = renderer;

        final Dimension size = renderer.getSize(node.getValue());
        // Padding makes the box 12 pixels wider and 10 taller than the renderer's size, so an 80
        // by 20 label gives a 92 by 30 box.
        this.boxWidth = size.width + 12;
        this.boxHeight = size.height + 10;
    }


    // Overridden methods

    @Override
    public String toString() {
        return this.node.getValue().toString();
    }


    // Public methods

    public TreeLeaf getNode() {
        return this.node;
    }

    public int getX() {
        return this.x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getLabelWidth() {
        return this.labelWidth;
    }

    public void setLabelWidth(int width) {
        this.labelWidth = width;
    }

    public int getBottom() {
        // The bottom of the inner box plus 6 pixels, ignoring extraHeight; with y at 100 and a box
        // height of 30, this is 136.
        return this.y + this.boxHeight + 6;
    }

    public void setExtraHeight(int h) {
        this.extraHeight = h;
    }

    public int getParentY() {
        final TreeBranch parent = this.node.getGroup();

        // Returns 0 when the node has no group. Otherwise the group must have a column layout, and
        // its right-center y is returned.
        return parent == null ? 0 : this.graphLayout.getColumnLayout(parent).getRightCenter().y;
    }

    public int getBoxWidth() {
        return this.boxWidth;
    }

    public int getTotalWidth() {
        // Example: a box width of 92 and a label width of 100 give 110, while a label width of 0
        // gives 102.
        return Math.max(this.boxWidth, this.labelWidth) + 10;
    }

    public int getTotalHeight() {
        // Adds 11 pixels of margin below the inner box, plus any extra height; a box height of 30
        // with no extra height gives 41.
        return this.extraHeight + this.boxHeight + 5 + 6;
    }

    public void paint(Graphics2D g, boolean forPdf) {
        g.setStroke(this.stroke);

        final boolean selected = this.graphLayout.getSelection().contains(this.node);

        // The frame and label are skipped outside the clip, but the connections and the parent
        // link are drawn regardless, because their lines reach beyond the box.
        if (this.intersects(g.getClipBounds())) {
            this.fillBox(g, this.renderer.getBorderColor(selected));
            this.paintBox(g, selected, this.renderer, forPdf);
            this.drawBoxOutline(g);
        }
        this.paintConnections(g, this.renderer, forPdf);
        this.drawParentLink(g);
    }

    // Implementation helpers

    private void fillBox(Graphics2D g, Color borderColor) {
        g.setColor(borderColor);
        // Rounded corners use 15-pixel arcs, matching the outline drawn in drawBoxOutline.
        g.fillRoundRect(this.x, this.y, getTotalWidth(), getTotalHeight(), 15, 15);
    }

    private void paintBox(Graphics2D g, boolean selected, NodeRenderer renderer, boolean forPdf) {
        g.setColor(renderer.getLineColor(selected));

        final int totalWidth = getTotalWidth();

        int curY = this.y;

        if (!forPdf){
            // The label is painted into a child graphics inset by 5 pixels and clipped to the
            // total width and the inner box height; PDF output leaves the label out.
            final Graphics2D labelGraphics = (Graphics2D)g.create(this.x + 5, this.y + 5, totalWidth, this.boxHeight);
            try {
                renderer.paintLabel(labelGraphics, this.node.getValue(), totalWidth);
            } finally {
                labelGraphics.dispose();
            }
        }

        curY += this.boxHeight;

        if (this.node.getParent() != null) {
            curY += 3;
            g.drawLine(this.x, curY, this.x + totalWidth, curY);
        }
    }

    private void drawBoxOutline(Graphics2D g) {
        g.setColor(Color.black);
        g.drawRoundRect(this.x, this.y, getTotalWidth(), getTotalHeight(), 15, 15);
    }

    private void paintConnections(Graphics2D g, NodeRenderer renderer, boolean forPdf) {
        GraphCommitBox lastColumnLayout = null;

        // Walks up the parent chain and paints each ancestor's commit box; every ancestor must
        // have a column layout.
        for (TreeBranch curParent = this.node.getParent(); curParent != null; curParent = curParent.getParent()) {
            final GraphCommitBox curColumnLayout = this.graphLayout.getColumnLayout(curParent);

            curColumnLayout.paint(g, renderer, forPdf);

            // A connector is drawn only between consecutive ancestors that the renderer reports as
            // the same branch. It runs from the bottom center of the nearer ancestor to the top
            // center of the next one up.
            if (lastColumnLayout != null && renderer.isSameBranch(lastColumnLayout.getCommit().getValue(), curColumnLayout.getCommit().getValue())) {
                final Point bottomCenter = lastColumnLayout.getBottomCenter();
                final Point topCenter = curColumnLayout.getTopCenter();

                g.setColor(Color.black);
                g.drawLine(bottomCenter.x, bottomCenter.y, topCenter.x, topCenter.y);
            }

            lastColumnLayout = curColumnLayout;
        }
    }

    private void drawParentLink(Graphics2D g) {
        final TreeBranch parent = this.node.getGroup();

        if (parent == null) {
            return;
        }

        // An elbow line: horizontal from the group box's right center to the middle of this frame,
        // then vertical to the frame's top edge.
        final Point start = this.graphLayout.getColumnLayout(parent).getRightCenter();
        final Point middle = new Point(this.x + getTotalWidth() / 2, this.y);

        g.setColor(Color.black);
        g.drawLine(start.x, start.y, middle.x, start.y);
        g.drawLine(middle.x, start.y, middle.x, middle.y);
    }

    private boolean intersects(Rectangle clipBounds) {
        final int width = getTotalWidth();
        final int height = getTotalHeight();

        // The same inclusive test as the commit box, but using the total width and height so that
        // the whole rounded frame counts.
        return clipBounds.x <= this.x + width && clipBounds.x + clipBounds.width >= this.x &&
                clipBounds.y <= this.y + height && clipBounds.y + clipBounds.height >= this.y;
    }
}
