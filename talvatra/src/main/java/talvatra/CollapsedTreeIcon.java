package talvatra;

import java.awt.Component;
import java.awt.Graphics;

/**
 * The 9 by 9 plus box shown beside a collapsed tree node in the Windows look and feel
 * (CustomWindowsLookAndFeel): the minus box of ExpandedTreeIcon with a vertical bar.
 */
final class CollapsedTreeIcon extends ExpandedTreeIcon
{
  @Override
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    super.paintIcon(c, g, x, y);
    g.drawLine(x + SIZE / 2, y + 2, x + SIZE / 2, y + SIZE - 3);
  }
}
