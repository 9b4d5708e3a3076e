/*
 * Paints a two-pixel button border from the current Metal theme colors, relative to the given
 * origin. An inner outline one pixel in from each edge uses the shadow color, or the disabled
 * color for a disabled component, and its corner pixels get blends of that color with the control
 * color. The outer edge gets a shadow and highlight ring when enabled and a plain control-colored
 * rectangle when disabled.
 */
package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class ButtonBorder implements Border {

  /**
   * Shared by all calls and components, because getBorderInsets returns this same object.
   */
  private final Insets insets = new Insets(2, 2, 2, 2);

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Color oldColor = g.getColor();

    g.translate(x, y);
    try {
      ColorUIResource control = MetalLookAndFeel.getControl();
      ColorUIResource controlShadow = MetalLookAndFeel.getControlShadow();
      ColorUIResource controlHighlight = MetalLookAndFeel.getControlHighlight();

      ColorUIResource main = c.isEnabled() ? controlShadow : MetalLookAndFeel.getControlDisabled();

      g.setColor(main);
      // The straight runs start three pixels in, which leaves the corner pixels free for the
      // blended points below.
      ColorUtils.drawHorizontalLine(g, 3, 1, width - 6);
      ColorUtils.drawVerticalLine(g, 1, 3, height - 6);
      ColorUtils.drawHorizontalLine(g, 3, height - 2, width - 6);
      ColorUtils.drawVerticalLine(g, width - 2, 3, height - 6);

      g.setColor(ColorUtils.blend(main, control, 0.2));
      ColorUtils.drawPoint(g, 2, 1);
      ColorUtils.drawPoint(g, 1, 2);
      ColorUtils.drawPoint(g, width - 3, 1);
      ColorUtils.drawPoint(g, 1, height - 3);
      ColorUtils.drawPoint(g, width - 2, 2);
      ColorUtils.drawPoint(g, 2, height - 2);
      ColorUtils.drawPoint(g, width - 3, height - 2);
      ColorUtils.drawPoint(g, width - 2, height - 3);

      g.setColor(ColorUtils.blend(main, control, 0.4));
      ColorUtils.drawPoint(g, 1, 1);
      ColorUtils.drawPoint(g, width - 2, 1);
      ColorUtils.drawPoint(g, 1, height - 2);
      ColorUtils.drawPoint(g, width - 2, height - 2);

      if (c.isEnabled()) {
        // The top and left outer edges take a shadow blend, and the bottom and right edges take a
        // highlight blend.
        g.setColor(ColorUtils.blend(controlShadow, control, 0.8));
        ColorUtils.drawHorizontalLine(g, 1, 0, width - 2);
        ColorUtils.drawVerticalLine(g, 0, 1, height - 2);
        g.setColor(ColorUtils.blend(controlHighlight, control, 0.8));
        ColorUtils.drawHorizontalLine(g, 1, height - 1, width - 2);
        ColorUtils.drawVerticalLine(g, width - 1, 1, height - 2);

        g.setColor(ColorUtils.blend(controlShadow, control, 0.9));
        ColorUtils.drawPoint(g, 0, 0);
        g.setColor(ColorUtils.blend(controlHighlight, control, 0.9));
        ColorUtils.drawPoint(g, width - 1, height - 1);

        g.setColor(control);
        ColorUtils.drawPoint(g, width - 1, 0);
        ColorUtils.drawPoint(g, 0, height - 1);
      } else {
        g.setColor(control);
        g.drawRect(0, 0, width - 1, height - 1);
      }
    } finally {
      // This runs in finally so the caller's Graphics gets back its origin and color even if
      // painting throws.
      g.translate(-x, -y);
      g.setColor(oldColor);
    }
  }

  public Insets getBorderInsets(Component c) {
    return insets;
  }

  public boolean isBorderOpaque() {
    return true;
  }

}
