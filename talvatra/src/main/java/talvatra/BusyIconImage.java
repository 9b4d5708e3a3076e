package talvatra;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon of fixed size that shows the busy picture it is given (a spinner frame), moved right by
 * a fixed offset, so a node being loaded keeps the size of its normal icon.
 */
public final class BusyIconImage implements Icon {
  private final IconImage image;

  public BusyIconImage(int width, int height, int offset) {
    image = new IconImage(width, height);
    image.getHolder().setOffset(offset, 0);
  }

  public void setIcon(Icon icon) {
    image.getHolder().setIcon(icon);
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    image.paintIcon(c, g, x, y);
  }

  public int getIconWidth() {
    return image.getIconWidth();
  }

  public int getIconHeight() {
    return image.getIconHeight();
  }
}
