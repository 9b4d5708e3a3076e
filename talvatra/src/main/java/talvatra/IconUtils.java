package talvatra;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon helpers.
 */
public final class IconUtils {

  private IconUtils() {
  }

  /**
   * An icon of the given size that paints the icon centred in it; a larger icon is cut at the
   * edges.
   */
  public static Icon padToSize(final int width, final int height, final Icon icon) {
    return new Icon() {
      public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics clip = g.create(x, y, width, height);
        try {
          icon.paintIcon(c, clip, (width - icon.getIconWidth()) / 2, (height - icon.getIconHeight()) / 2);
        } finally {
          clip.dispose();
        }
      }

      public int getIconWidth() {
        return width;
      }

      public int getIconHeight() {
        return height;
      }
    };
  }
}
