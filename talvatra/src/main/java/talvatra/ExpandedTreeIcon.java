package talvatra;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * The 9 by 9 minus box shown beside an expanded tree node in the Windows look and feel (CustomWindowsLookAndFeel).
 */
class ExpandedTreeIcon implements Icon, UIResource
{
  static final int SIZE = 9;

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    g.setColor(UIManager.getColor("Tree.background"));
    g.fillRect(x, y, SIZE - 1, SIZE - 1);
    g.setColor(UIManager.getColor("controlShadow"));
    g.drawRect(x, y, SIZE - 1, SIZE - 1);
    g.setColor(UIManager.getColor("Tree.foreground"));
    g.drawLine(x + 2, y + SIZE / 2, x + SIZE - 3, y + SIZE / 2);
  }

  public int getIconWidth()
  {
    return SIZE;
  }

  public int getIconHeight()
  {
    return SIZE;
  }
}
