/*
 * Paints a one-pixel sunken frame for fields: when enabled, shadow on the top and left edges and
 * highlight on the bottom and right; when disabled, a plain rectangle in the disabled-text color.
 * In both states a face-colored line runs just inside the bottom and right edges, which is why
 * those insets are two pixels.
 */
package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

class ControlBevelBorder
  implements Border, UIResource
{
  private final Color shadowColor;
  private final Color highlightColor;
  private final Color disabledTextColor;
  private final Color faceColor;

  ControlBevelBorder(Color shadowColor, Color highlightColor, Color disabledTextColor, Color faceColor)
  {
    this.shadowColor = shadowColor;
    this.highlightColor = highlightColor;
    this.disabledTextColor = disabledTextColor;
    this.faceColor = faceColor;
  }

  public void paintBorder(Component comp, Graphics graphics, int x, int y, int width, int height)
  {
    // Drawing happens in the border's own coordinates; the finally block undoes the translation so
    // the caller's Graphics origin is restored even if a draw call throws.
    graphics.translate(x, y);
    try
    {
      if (comp.isEnabled())
      {
        graphics.setColor(shadowColor);

        ColorUtils.drawHorizontalLine(graphics, 0, 0, width - 1);
        ColorUtils.drawVerticalLine(graphics, 0, 1, height - 2);

        graphics.setColor(highlightColor);
        ColorUtils.drawHorizontalLine(graphics, 1, height - 1, width - 1);
        ColorUtils.drawVerticalLine(graphics, width - 1, 1, height - 2);
      }
      else
      {
        graphics.setColor(disabledTextColor);
        graphics.drawRect(0, 0, width - 1, height - 1);
      }
      graphics.setColor(faceColor);
      ColorUtils.drawHorizontalLine(graphics, 1, height - 2, width - 2);
      ColorUtils.drawVerticalLine(graphics, width - 2, 1, height - 3);

      if (comp.isEnabled())
      {
        // Repaints the bottom-left and top-right corner pixels in the face color, in the enabled
        // state only.
        ColorUtils.drawPoint(graphics, 0, height - 1);
        ColorUtils.drawPoint(graphics, width - 1, 0);
      }
    }
    finally
    {
      graphics.translate(-x, -y);
    }
  }

  public Insets getBorderInsets(Component c)
  {
    return new Insets(1, 1, 2, 2);
  }

  public boolean isBorderOpaque()
  {
    return false;
  }
}
