package talvatra;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon sheet cut into equal tiles, addressed by row and column.
 */
public final class IconSource {
  private final ImageIcon sheet;
  private final int tileWidth;
  private final int tileHeight;
  private final int gap;

  /**
   * The tiles of the busy animation, which blinking icons paint in turn.
   */
  public static Icon blinkIcon() {
    return SpinnerIcons.currentFrame();
  }

  /**
   * An icon of the size blinking icons paint.
   */
  public static Icon sizeIcon() {
    return SpinnerIcons.getEmptyIcon();
  }

  /**
   * gap is the space in pixels between neighbouring tiles.
   */
  public IconSource(ImageIcon sheet, int tileWidth, int tileHeight, int gap) {
    this.sheet = Preconditions.checkNotNull(sheet);
    this.tileWidth = tileWidth;
    this.tileHeight = tileHeight;
    this.gap = gap;
  }

  public Icon getIcon(int row, int column) {
    BufferedImage tile = new BufferedImage(tileWidth, tileHeight, BufferedImage.TYPE_INT_ARGB);
    Image image = sheet.getImage();
    int x = column * (tileWidth + gap);
    int y = row * (tileHeight + gap);
    Graphics graphics = tile.getGraphics();
    graphics.drawImage(image, 0, 0, tileWidth, tileHeight, x, y, x + tileWidth, y + tileHeight, null);
    graphics.dispose();
    return new ImageIcon(tile);
  }

  public Icon getTile(int row, int column) {
    return getIcon(row, column);
  }

  public Icon layout(int row, int column) {
    return getIcon(row, column);
  }
}
