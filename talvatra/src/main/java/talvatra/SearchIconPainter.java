/*
 * Paints the search icon used outside the Apple look and feel, scaled by field height / 13. In the
 * inactive text colour it fills a 6-unit circle with its left edge at 3.5 and top at 1, then draws
 * a 2-unit line from (3.5, 7) down to (1.5, 9). Finally it fills a polygon from six scaled
 * coordinates in the normal text colour.
 */
package talvatra;

import java.awt.BasicStroke;

import javax.swing.UIManager;

class SearchIconPainter implements IconPainter {
  final double scale;
  final FindObjectEditor owner;

  SearchIconPainter(final FindObjectEditor owner, final double scale) {
    this.owner = owner;
    this.scale = scale;
  }

  public void paint(final IconCanvas canvas) {
    canvas.setColor(UIManager.getColor("TextField.inactiveForeground"));

    canvas.setStroke(1.5 * scale, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
    // The top edge is 0 * scale + scale, so with scale 2 the circle starts 2 pixels down.
    canvas.fillEllipse(3.5 * scale, 0 * scale + scale, 6 * scale, 6 * scale);
    canvas.setStroke(2.0 * scale, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
    canvas.drawLine(3.5 * scale, 7 * scale, 1.5 * scale, 9 * scale);

    canvas.setColor(UIManager.getColor("TextField.foreground"));
    canvas.fillPolygon(new double[] {
        6.0 * scale, 9.0 * scale, 9.0 * scale, 12.0 * scale, 12.0 * scale, 9.0 * scale
    });
  }


}
