/*
 * Draws a raised two-pixel bevel around a component by passing its four stored colors to
 * BasicGraphicsUtils.drawBezel, with the pressed and default flags both false; the 2-pixel insets
 * on every side match that bevel width, and the border reports itself opaque.
 */
package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;

class BezelBorder
  implements Border, UIResource
{
  private final Color shadowColor;
  private final Color darkShadowColor;
  private final Color lightHighlightColor;
  private final Color highlightColor;

  public BezelBorder(Color shadowColor, Color darkShadowColor, Color lightHighlightColor, Color highlightColor)
  {
    this.shadowColor = shadowColor;
    this.darkShadowColor = darkShadowColor;
    this.lightHighlightColor = lightHighlightColor;
    this.highlightColor = highlightColor;
  }

  public void paintBorder(Component comp, Graphics g, int x, int y, int w, int h)
  {
    // Colors go in drawBezel's argument order (shadow, dark shadow, highlight, light highlight),
    // which differs from the constructor's parameter order.
    BasicGraphicsUtils.drawBezel(g, x, y, w, h, false, false, shadowColor, darkShadowColor, highlightColor, lightHighlightColor);
  }

  public Insets getBorderInsets(Component c)
  {
    return new Insets(2, 2, 2, 2);
  }

  public boolean isBorderOpaque()
  {
    return true;
  }
}
