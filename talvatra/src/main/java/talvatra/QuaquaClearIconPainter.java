/*
 * Paints the clear icon for the Apple look and feel at fixed 16x16 coordinates, without scaling,
 * unlike ClearIconPainter. It draws an outlined circle and an X in a colour mixed from the
 * inactive foreground and the field background, with 0.43 passed to ColorUtils.mix.
 */
package talvatra;

import java.awt.BasicStroke;
import java.awt.Color;

import javax.swing.UIManager;

class QuaquaClearIconPainter implements IconPainter {
  final FindObjectEditor owner;

  QuaquaClearIconPainter(final FindObjectEditor owner) {
    this.owner = owner;
  }

  public void paint(final IconCanvas canvas) {
    final Color backgroundColor = UIManager.getColor("TextField.inactiveForeground");
    final Color searchColor = UIManager.getColor("TextField.background");
    final Color foregroundColor = ColorUtils.mix(backgroundColor, searchColor, 0.43);

    canvas.setColor(foregroundColor);
    canvas.drawEllipse(0.5, 0.5, 14.3, 14.3);
    canvas.setStroke(1.2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
    canvas.beginLines();

    // The cross centre, (4.9 + 10.3) / 2 = 7.6, is close to the circle centre 0.5 + 14.3 / 2 =
    // 7.65.
    final double crossStart = 4.9;
    final double crossEnd = 10.3;
    canvas.drawLine(crossStart, crossEnd, crossEnd, crossStart);
    canvas.drawLine(crossStart, crossStart, crossEnd, crossEnd);
  }


}
