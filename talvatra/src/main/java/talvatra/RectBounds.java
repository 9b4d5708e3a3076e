/*
 * Stores a rectangle as edge coordinates, the max edges being x + width and y + height. The public
 * constructor requires positive width and height; the package constructor checks nothing.
 */
package talvatra;

import java.awt.Rectangle;

/**
 * Bounds of a Rectangle as minimum and maximum coordinates.
 */
public final class RectBounds {
  final int minX;

  final int maxX;

  final int minY;

  final int maxY;

  RectBounds(Rectangle bounds) {
    minX = bounds.x;
    maxX = bounds.x + bounds.width;
    minY = bounds.y;
    maxY = bounds.y + bounds.height;
  }

  public RectBounds(int minX, int maxX, int minY, int maxY) {
    Preconditions.checkArgument(maxX > minX);
    Preconditions.checkArgument(maxY > minY);
    this.minX = minX;
    this.maxX = maxX;
    this.minY = minY;
    this.maxY = maxY;
  }

  public RectBounds intersect(RectBounds other) {
    Preconditions.checkNotNull(other);

    final int newMinX = Math.max(minX, other.minX);
    final int newMaxX = Math.min(maxX, other.maxX);
    final int newMinY = Math.max(minY, other.minY);
    final int newMaxY = Math.min(maxY, other.maxY);

    // Rectangles that only touch give null: [0,10) and [10,20) on x share no width.
    if (newMinX < newMaxX && newMinY < newMaxY) {
      return new RectBounds(newMinX, newMaxX, newMinY, newMaxY);
    } else {
      return null;
    }
  }

  public int overlapArea(int otherX, int otherY, int width, int height) {
    // Multiplies the overlaps that Ranges.overlap reports for each axis.
    return Ranges.overlap(minX, maxX, otherX, otherX + width)
        * Ranges.overlap(minY, maxY, otherY, otherY + height);
  }

  public Rectangle toRectangle() {
    return new Rectangle(minX, minY, maxX - minX, maxY - minY);
  }
}
