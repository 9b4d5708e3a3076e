/*
 * Draws a red merge arrow between a run of revision nodes and a source node, using bounds that
 * NodeBounds supplies. The run goes from startNode to endNode, and both nodes share one first
 * item. If the run is a single node, paint draws a straight arrow, or a hooked bracket when both
 * boxes share the same x. For a longer run, paint first draws a side bracket along the run and
 * then draws the arrow from that bracket. Nothing is drawn when any needed bounds are null.
 */
package talvatra;

import static talvatra.Contract.contractNotNull;
import static talvatra.Contract.contractual;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

public class MergeArrow {
  private final TreeBranch startNode;
  private final TreeBranch endNode;
  private final TreeBranch sourceNode;

  public MergeArrow(TreeLeaf firstItem, TreeBranch startNode, TreeBranch endNode, TreeBranch sourceNode) {
    // The constructor rejects a start or end node whose first item differs from firstItem, so a
    // run never spans two items.
    contractual(startNode.getFirstItem() == firstItem && endNode.getFirstItem() == firstItem);

    this.startNode = (TreeBranch) contractNotNull(startNode);
    this.endNode = (TreeBranch) contractNotNull(endNode);
    this.sourceNode = (TreeBranch) contractNotNull(sourceNode);
  }

  public TreeBranch getStartNode() {
    return this.startNode;
  }

  public TreeBranch getEndNode() {
    return this.endNode;
  }

  public TreeBranch getSourceNode() {
    return this.sourceNode;
  }

  /**
   * Colour and stroke are set on g before the bounds checks. They stay set even when nothing gets
   * drawn.
   */
  public void paint(Graphics2D g, NodeBounds boundsCache) {
    g.setColor(Color.red);
    g.setStroke(new BasicStroke(2.0f));

    final Rectangle sourceBounds = boundsCache.getBounds(this.sourceNode);
    if (sourceBounds == null) {
      return;
    }

    // Single-node run: the line leaves the side of the start box that faces the source box, 3
    // pixels out. The arrowhead sits 3 pixels off the facing side of the source box.
    if (this.startNode == this.endNode) {
      final Rectangle startBounds = boundsCache.getBounds(this.startNode);
      if (startBounds == null) {
        return;
      }

      if (sourceBounds.x < startBounds.x) {
        drawArrow(g, startBounds.x - 3, computeTwoThirdsY(startBounds), sourceBounds.x + sourceBounds.width + 3, computeOneThirdY(sourceBounds));
      } else if (sourceBounds.x > startBounds.x) {
        drawArrow(g, startBounds.x + startBounds.width + 3, computeTwoThirdsY(startBounds), sourceBounds.x - 3, computeOneThirdY(sourceBounds));
      } else {
        final int x = startBounds.x - 3;
        drawBracket(
            g,
            x,
            computeTwoThirdsY(startBounds),
            x,
            computeOneThirdY(sourceBounds));
      }

      return;
    }

    final Rectangle startBounds = boundsCache.getBounds(this.startNode);
    final Rectangle endBounds = boundsCache.getBounds(this.endNode);
    if (startBounds == null || endBounds == null) {
      return;
    }

    // Multi-node run: the side bracket spans from the top of the start box to the bottom of the
    // end box. The arrow leaves the bracket's outer bar, 15 pixels from x, at the end box's
    // two-thirds row.
    if (sourceBounds.x < startBounds.x) {
      final int x = startBounds.x - 3;
      drawSideBracket(
          g,
          x,
          -1,
          startBounds.y,
          endBounds.y + endBounds.height);

      drawArrow(g, x - 15, computeTwoThirdsY(endBounds), sourceBounds.x + sourceBounds.width + 3, computeOneThirdY(sourceBounds));
    } else if (sourceBounds.x > startBounds.x) {
      final int x = startBounds.x + startBounds.width + 3;
      drawSideBracket(
          g,
          x,
          1,
          startBounds.y,
          endBounds.y + endBounds.height);

      drawArrow(g, x + 15, computeTwoThirdsY(endBounds), sourceBounds.x - 3, computeOneThirdY(sourceBounds));
    } else {
      final int x = startBounds.x - 3;
      drawSideBracket(
          g,
          x,
          -1,
          startBounds.y,
          endBounds.y + endBounds.height);

      drawBracket(
          g,
          x - 15,
          computeTwoThirdsY(endBounds),
          x,
          computeOneThirdY(sourceBounds));
    }
  }

  /**
   * Integer division truncates. For y = 30 and height = 20 the result is 30 + 20 / 3 = 36.
   */
  private static int computeOneThirdY(Rectangle sourceBounds) {
    return sourceBounds.y + 1 * sourceBounds.height / 3;
  }

  /**
   * For y = 30 and height = 20 the result is 30 + 40 / 3 = 43. The line leaves at this lower row
   * while the arrowhead meets the source at its one-third row.
   */
  private static int computeTwoThirdsY(Rectangle startBounds) {
    return startBounds.y + 2 * startBounds.height / 3;
  }

  /**
   * The head is drawn at (xStart, yStart), which callers set to the source side. The angle a
   * points from the head back along the line. Two barbs sit 8 pixels out at a ± 0.5 rad, with a
   * notch point 6 pixels out between them. Example: for a tail 100 pixels to the right, a = π/2.
   * The barbs fall at (x+7, y−3) and (x+7, y+3), and the notch falls at (x+6, y), because each
   * offset is cast to int and truncates toward zero.
   */
  private static void drawArrow(Graphics2D g, int xEnd, int yEnd, int xStart, int yStart) {
    g.drawLine(xStart, yStart, xEnd, yEnd);

    // The arguments are swapped compared with the usual atan2(y, x), because sin offsets are
    // applied to x and cos offsets to y.
    double a = Math.atan2(xEnd - xStart, yEnd - yStart);
    Polygon p = new Polygon();
    int arrowHeadLength = 8;
    int arrowHeadWidth = 6;

    p.addPoint(xStart, yStart);
    p.addPoint(xStart + sinOffset(arrowHeadLength, a + 0.5), yStart + cosOffset(arrowHeadLength, a + 0.5));
    p.addPoint(xStart + sinOffset(arrowHeadWidth, a), yStart + cosOffset(arrowHeadWidth, a));
    p.addPoint(xStart + sinOffset(arrowHeadLength, a - 0.5), yStart + cosOffset(arrowHeadLength, a - 0.5));
    p.addPoint(xStart, yStart);

    g.drawPolygon(p);
    g.fillPolygon(p);
  }

  private static int cosOffset(int length, double a) {
    return (int) (length * Math.cos(a));
  }

  private static int sinOffset(int length, double a) {
    return (int) (length * Math.sin(a));
  }

  /**
   * The path runs from xStart 15 pixels left at yStart, then vertically to yEnd, then as an arrow
   * back to xEnd with its head at xEnd.
   */
  private static void drawBracket(Graphics2D g, int xStart, int yStart, int xEnd, int yEnd) {
    int x2 = xStart - 15;
    g.drawLine(xStart, yStart, x2, yStart);
    g.drawLine(x2, yStart, x2, yEnd);
    drawArrow(g, x2, yEnd, xEnd, yEnd);
  }

  /**
   * Callers pass -1 or 1 as direction. MathUtils.sign turns it into the side of x where the
   * 15-pixel bar goes, with end ticks joining it back to x at both rows.
   */
  private static void drawSideBracket(Graphics2D g, int x, int direction, int yStart, int yEnd) {
    int x2 = x + (MathUtils.sign(direction) * 15);
    g.drawLine(x, yStart, x2, yStart);
    g.drawLine(x2, yStart, x2, yEnd);
    g.drawLine(x2, yEnd, x, yEnd);
  }
}
