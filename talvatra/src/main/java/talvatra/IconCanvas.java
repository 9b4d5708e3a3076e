package talvatra;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

/**
 * Antialiased drawing in fractional units onto an icon image; IconBuilder sets the scale and
 * origin.
 */
final class IconCanvas {
  private final Graphics2D g;

  IconCanvas(Graphics2D g) {
    this.g = g;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  }

  public void setColor(Color color) {
    g.setColor(color);
  }

  /**
   * Line width, cap (BasicStroke.CAP_*) and join (BasicStroke.JOIN_*) of the following outlines.
   */
  public void setStroke(double width, int cap, int join) {
    g.setStroke(new BasicStroke((float) width, cap, join));
  }

  /**
   * Lines that follow are placed at their exact fractional coordinates, not snapped to pixels.
   */
  public void beginLines() {
    g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
  }

  public void drawEllipse(double x, double y, double width, double height) {
    g.draw(new Ellipse2D.Double(x, y, width, height));
  }

  public void fillEllipse(double x, double y, double width, double height) {
    g.fill(new Ellipse2D.Double(x, y, width, height));
  }

  public void drawLine(double x1, double y1, double x2, double y2) {
    g.draw(new Line2D.Double(x1, y1, x2, y2));
  }

  /**
   * Fills the polygon whose corners are the pairs x0, y0, x1, y1, ...
   */
  public void fillPolygon(double[] coordinates) {
    final Path2D.Double path = new Path2D.Double();
    path.moveTo(coordinates[0], coordinates[1]);
    for (int i = 2; i + 1 < coordinates.length; i += 2) {
      path.lineTo(coordinates[i], coordinates[i + 1]);
    }
    path.closePath();
    g.fill(path);
  }
}
