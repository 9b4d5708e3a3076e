package talvatra;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon of fixed size that shows whichever icon its holder currently has, at the holder's offset,
 * so renderers and blinkers can swap the picture without changing the icon's size.
 */
public final class IconImage implements Icon {
  private final int width;
  private final int height;
  private final IconContext holder = new IconContext();

  public IconImage(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public IconContext getHolder() {
    return holder;
  }

  public IconContext createPainter() {
    return getHolder();
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    holder.paint(c, g, x, y);
  }

  public int getIconWidth() {
    return width;
  }

  public int getIconHeight() {
    return height;
  }
}
