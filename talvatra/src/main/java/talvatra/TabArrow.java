/*
 * Draws the mark for a tab: a horizontal arrow shaft across most of the tab plus a cached
 * arrowhead image at its right end. The image is rebuilt only when the height or space width
 * changes, so repeated paints at one size reuse it.
 */
package talvatra;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

final class TabArrow {
  private final Color color;
  private int imageWidth;
  private int imageHeight;
  private BufferedImage image;

  public TabArrow(Color color) {
    this.color = Preconditions.checkNotNull(color);
  }

  public void paint(Graphics graphics, int x, int y, int tabWidth, int height, int spaceWidth) {
    ensureImage(height, spaceWidth);

    graphics.drawImage(image, x + tabWidth - spaceWidth, y, null);

    int dx = 1;
    int arrowY = y + height / 2;
    // The shaft stops 7 pixels short of the tab width and is skipped at 2 or less. A 30-pixel tab
    // draws 23 pixels from x + 1, while a 9-pixel tab draws none.
    int arrowLength = tabWidth - 7;

    if (arrowLength > 2) {
      graphics.setColor(color);

      ColorUtils.drawArrow(graphics, x + dx, arrowY, arrowLength);
    }
  }

  public Color getColor() {
    return color;
  }

  private void ensureImage(int imageHeight, int imageWidth) {
    if (image != null && this.imageWidth == imageWidth && this.imageHeight == imageHeight) {
      return;
    }

    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;

    image = new BufferedImage(this.imageWidth, this.imageHeight, BufferedImage.TYPE_INT_ARGB);

    Graphics2D graphics = image.createGraphics();
    try {
      // A fully transparent fill, so only the arrowhead lines show.
      graphics.setColor(ColorUtils.withAlpha(Color.white, 0));

      graphics.fillRect(0, 0, imageWidth, imageHeight);

      Object oldAntiAliasingHint = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

      try {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        int middle = imageHeight / 2;
        int startX = imageWidth - 2;
        int length = 4;

        graphics.setColor(color);

        // Both lines start 4 pixels left of startX at the top and bottom edges and meet at the
        // middle; with height 5 they span y 0 to 4.
        graphics.drawLine(startX - length, middle - imageHeight / 2, startX, middle);

        graphics.drawLine(startX - length, middle + imageHeight / 2, startX, middle);
      } finally {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasingHint);
      }
    } finally {
      graphics.dispose();
    }
  }
}
