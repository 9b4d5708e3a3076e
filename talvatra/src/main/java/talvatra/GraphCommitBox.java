/*
 * Holds the placement of one commit's box in the graph and paints it. The box's left edge, top
 * edge and width are set from outside through setX, setY and setBoxWidth, while its height comes
 * from the renderer's preferred size. The center points and bounds derive from these values and
 * serve connector lines and repaint areas. paint draws the box when it meets the clip, then asks
 * the layout for the row box of each of the commit's items and paints it.
 */
package talvatra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

final class GraphCommitBox {

    private final TreeBranch commit;
    private final GraphLayout layout;
    private final int width;
    private final int height;

    /**
     * Field y holds the value given to setX, border the value given to setY, and x the value given
     * to setBoxWidth. The painting code below therefore reads y as the left edge, border as the
     * top edge and x as the width.
     */
    private int x;
    private int y;
    private int border;

    public GraphCommitBox(TreeBranch commit, GraphLayout layout, NodeRenderer renderer) {
        this.commit = commit;
        this.layout = layout;

        // Only the height is used for drawing. The preferred width is kept just for getWidth,
        // while painting uses the box width from setBoxWidth.
        final Dimension size = renderer.getPreferredSize(commit.getValue());

        this.height = size.height;
        this.width = size.width;
    }

    @Override
    public String toString() {
        return this.commit.toString();
    }

    public TreeBranch getCommit() {
        return commit;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return y;
    }

    public void setX(int x) {
        this.y = x;
    }

    public int getY() {
        return border;
    }

    public void setY(int y) {
        this.border = y;
    }

    public int getBoxWidth() {
        return x;
    }

    public void setBoxWidth(int boxWidth) {
        this.x = boxWidth;
    }

    public int getBoxHeight() {
        return height;
    }

    /**
     * Example: left edge 10, top edge 20, box width 60 and height 30 give a top center of (40,
     * 20), a right center of (70, 35) and a bottom center of (40, 50). Integer division drops half
     * a pixel for odd widths.
     */
    public Point getTopCenter() {
        return new Point(y + x / 2, border);
    }

    public Point getRightCenter() {
        return new Point(y + x, border + height / 2);
    }

    public Point getBottomCenter() {
        return new Point(y + x / 2, border + height);
    }

    public Rectangle getBounds() {
        // Grows the box by 2 pixels on every side so the doubled selection outline falls inside;
        // the example above gives (8, 18, 64, 34).
        return new Rectangle(y - 2, border - 2, x + 4, height + 4);
    }

    public void paint(Graphics2D g, NodeRenderer renderer, boolean forPdf) {
        // Only the box itself is skipped outside the clip. The loop over item boxes below runs
        // regardless and leaves the clip test to each GraphNodeBox.
        if (this.intersects(g.getClipBounds())) {
            final boolean selected = this.layout.getSelection().contains(this.commit);

            fillBox(g, renderer.getNodeColor(this.commit.getValue(), selected), this.y, this.border, this.x, this.height);

            // Node content is left out for PDF output, so only the colored fill and outline appear
            // there. The child graphics is clipped to the box and always disposed.
            if (!forPdf){
                final Graphics2D nodeGraphics = (Graphics2D)g.create(this.y, this.border, this.x, this.height);
                try {
                    renderer.paintNode(nodeGraphics, this.commit.getValue(), this.x, this.height, selected);
                } finally {
                    nodeGraphics.dispose();
                }
            }

            drawBox(g, selected, this.y, this.border, this.x, this.height);
        }

        // Items without a row layout are skipped.
        for (TreeLeaf node : (List<TreeLeaf>)this.commit.getItems()) {
            final GraphNodeBox nodeBox = this.layout.getRowLayout(node);

            if (nodeBox != null) {
                nodeBox.paint(g, forPdf);
            }
        }
    }


    private static void fillBox(Graphics2D g, Color nodeColor, int x, int y, int width, int height) {
        g.setColor(nodeColor);
        g.fillRect(x, y, width, height);
    }

    private static void drawBox(Graphics2D g, boolean selected, int x, int y, int width, int height) {
        g.setColor(Color.black);
        g.drawRect(x, y, width, height);

        if (selected) {
            // A selected box gets a second rectangle one pixel outside the first, which makes a
            // two-pixel outline.
            g.drawRect(x - 1, y - 1, width + 2, height + 2);
        }
    }

    private boolean intersects(Rectangle clipBounds) {
        // The comparisons are inclusive, so a box that merely touches the clip edge counts as
        // visible.
        return clipBounds.x <= this.y + this.x && clipBounds.x + clipBounds.width >= this.y &&
                clipBounds.y <= this.border + this.height && clipBounds.y + clipBounds.height >= this.border;
    }
}
