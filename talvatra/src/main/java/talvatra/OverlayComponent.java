/*
 * Paints the owner's current painter as the glass pane content. Drawing happens in screen
 * coordinates, with antialiasing and a translucent black rounded stroke as defaults.
 */
package talvatra;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The component which actually does the painting.
 *
 */
class OverlayComponent extends JComponent {
  final GlassPaneOverlay owner;

  OverlayComponent(final GlassPaneOverlay glassPaneOverlay) {
    this.owner = glassPaneOverlay;
  }

  @Override
  protected void paintComponent(final Graphics graphics) {
    if (owner.painter == null) {
      return;
    }

    final Graphics2D g = (Graphics2D)graphics;

    // Converting the screen origin into overlay space gives the shift that lets the painter draw
    // in screen coordinates. For example, an overlay at screen (100,50) gives (-100,-50).
    final Point overlayShift = new Point(0, 0);
    SwingUtilities.convertPointFromScreen(overlayShift, owner.overlay);

    final Object saveRendering = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.translate(overlayShift.x, overlayShift.y);

    try {
      g.setColor(ColorUtils.withAlpha(Color.BLACK, 192));
      g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

      owner.painter.paint(g);
    }
    finally {
      g.translate(-overlayShift.x, -overlayShift.y);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, saveRendering);
    }
  }
}
