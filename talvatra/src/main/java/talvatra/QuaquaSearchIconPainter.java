/*
 * Paints a search icon in fixed coordinates, with no scale factor: a filled lens, a handle line
 * and a filled polygon, all in one color blended from two UIManager text-field colors.
 */
package talvatra;

import java.awt.BasicStroke;
import java.awt.Color;

import javax.swing.UIManager;

/**
 * Fixed 16x16 lens, handle and small triangle, drawn in a 0.3 mix of the inactive foreground and
 * foreground.
 */
class QuaquaSearchIconPainter implements IconPainter {
  final FindObjectEditor owner;

  QuaquaSearchIconPainter(final FindObjectEditor owner) {
    this.owner = owner;
  }

  public void paint(final IconCanvas canvas) {
    // Both colors are read on each paint, so a look-and-feel change shows on the next repaint.
    final Color backgroundColor = UIManager.getColor("TextField.inactiveForeground");
    final Color searchColor = UIManager.getColor("TextField.foreground");
    final Color foregroundColor = ColorUtils.mix(backgroundColor, searchColor, 0.3);

    canvas.setColor(foregroundColor);
    canvas.setStroke(1.8, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
    canvas.fillEllipse(4.0, 1.0, 7.5, 7.5);
    canvas.drawLine(4.1, 8.0, 1.2, 11.0);
    canvas.fillPolygon(new double[] {7.4, 10.7, 11.0, 14.8, 14.8, 10.7});
  }


}
