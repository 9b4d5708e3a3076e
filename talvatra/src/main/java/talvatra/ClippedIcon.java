package talvatra;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A part of an image: width by height pixels from the given row down, drawn shifted by an offset.
 */
public final class ClippedIcon implements Icon {
  private final ImageIcon image;
  private final int width;
  private final int height;
  private final int top;
  private final int dx;
  private final int dy;

  public ClippedIcon(ImageIcon image, int width, int height, int top) {
    this(image, width, height, top, 0, 0);
  }

  private ClippedIcon(ImageIcon image, int width, int height, int top, int dx, int dy) {
    this.image = image;
    this.width = width;
    this.height = height;
    this.top = top;
    this.dx = dx;
    this.dy = dy;
  }

  /**
   * The same part drawn dx pixels further right and dy further down; the icon grows by as much.
   */
  public ClippedIcon moveBy(int dx, int dy) {
    return new ClippedIcon(image, width, height, top, this.dx + dx, this.dy + dy);
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Graphics clip = g.create(x + dx, y + dy, width, height);
    try {
      clip.drawImage(image.getImage(), 0, -top, image.getImageObserver());
    } finally {
      clip.dispose();
    }
  }

  public int getIconWidth() {
    return width + dx;
  }

  public int getIconHeight() {
    return height + dy;
  }
}
