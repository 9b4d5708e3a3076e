/*
 * Paints the clear icon used outside the Apple look and feel: an outlined 12-unit circle with an X
 * inside, drawn in the inactive text colour. Every coordinate is multiplied by scale, which
 * FindObjectEditor sets to field height / 13, so a 26-pixel field gives scale 2 and a circle 24
 * pixels wide.
 */
package talvatra;

import java.awt.BasicStroke;

import javax.swing.UIManager;

class ClearIconPainter implements IconPainter {
  final double scale;
  final FindObjectEditor owner;

  ClearIconPainter(final FindObjectEditor owner, final double scale) {
    this.owner = owner;
    this.scale = scale;
  }

  public void paint(final IconCanvas canvas) {
    canvas.setColor(UIManager.getColor("TextField.inactiveForeground"));
    canvas.drawEllipse(0 * scale, 0 * scale, 12 * scale, 12 * scale);
    canvas.setStroke(1.5 * scale, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
    canvas.beginLines();

    // The cross runs from 3.5 to 8.5 units, so its centre at 6 matches the centre of the 12-unit
    // circle.
    final double crossStart = 3.5 * scale;
    final double crossEnd = 8.5 * scale;
    canvas.drawLine(crossStart, crossEnd, crossEnd, crossStart);
    canvas.drawLine(crossStart, crossStart, crossEnd, crossEnd);
  }


}
