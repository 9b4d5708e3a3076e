package talvatra;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The icon an IconImage currently shows, and where in the image it is drawn.
 */
public final class IconContext {
  private Icon icon;
  private int x;
  private int y;

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public Icon getIcon() {
    return icon;
  }

  public void setOffset(int x, int y) {
    this.x = x;
    this.y = y;
  }

  void paint(Component c, Graphics g, int originX, int originY) {
    if (icon != null) {
      icon.paintIcon(c, g, originX + x, originY + y);
    }
  }
}
