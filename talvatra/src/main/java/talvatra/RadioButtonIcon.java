/*
 * Menu radio indicator with a fixed 12 by 12 pixel size that paints a filled antialiased dot only
 * when the button is selected, using whatever color the Graphics already holds.
 */
package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;

class RadioButtonIcon
  implements Icon, UIResource
{
  private final Color foreground;
  private final Color disabledForeground;
  final CustomWindowsLookAndFeel lookAndFeel;

  public RadioButtonIcon(CustomWindowsLookAndFeel laf, Color foreground, Color disabledForeground)
  {
    this.lookAndFeel = laf;
    this.foreground = foreground;
    this.disabledForeground = disabledForeground;
  }

  public int getIconWidth()
  {
    return 12;
  }

  public int getIconHeight()
  {
    return 12;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    Graphics2D g2d = (Graphics2D) g;
    Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    // The previous antialiasing hint is restored in finally, so other painting on this Graphics
    // keeps its setting.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    try
    {
      if (((AbstractButton) c).isSelected())
      {
        // Inset 3 pixels on each side, the dot is 6 by 6 pixels; c must be an AbstractButton or
        // the cast fails.
        g2d.fillOval(x + 3, y + 3, getIconWidth() - 6, getIconHeight() - 6);
      }
    }
    finally
    {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }
  }
}
