package talvatra;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * One layer of a CompositeIcon: an icon, its offset in the composite, and whether it shows.
 */
public final class IconLayer {
  private Icon icon;
  private int x;
  private int y;
  private boolean visible = true;

  IconLayer() {
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public void setOffset(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  void paint(Component c, Graphics g, int left, int top) {
    if (visible && icon != null) icon.paintIcon(c, g, left + x, top + y);
  }
}
