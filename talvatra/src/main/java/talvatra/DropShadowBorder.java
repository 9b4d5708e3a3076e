/*
 * Builds one 11 by 11 shadow image once and paints slices of it along the right and bottom edges,
 * where five-pixel insets reserve the room. Before the slices it draws any images stored under
 * ShadowPopupFactory's left and right client property keys, so the shadow lands on top of them. A
 * single instance is shared.
 */
package talvatra;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;

/**
 * Renders lightweight drop shadows as images.
 */
final class DropShadowBorder extends AbstractBorder {

  private static final DropShadowBorder instance = new DropShadowBorder();

  public static DropShadowBorder getInstance() {
    return instance;
  }

  private final Image shadowImage;

  private DropShadowBorder() {
    int size = 11;
    int[][] alpha = {
      {113,  84, 43, 14, 3},
      {100,  75, 38, 13, 2},
      { 75,  56, 28,  9, 2},
      { 38,  28, 14,  5, 1},
      { 13,  9,  5,  2,  1},
      {  2,  2,  1,  1,  0}
    };
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    // Pixels whose coordinates are both below full stay transparent, so only the last five columns
    // and rows take values from the table.
    int full = size - 5;
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        int color;
        if (x < full && y < full) {
          color = 0; // quick transparent
        } else {
          int row = y;
          int col = x;
          // row takes the smaller, col the larger coordinate
          if (row > col) {
            int temp = row;
            row = col;
            col = temp;
          }
          // Traced: pixel (10, 10) gives row 5, col 4; pixel (6, 5) gives row 0, col 0; pixel (8,
          // 0) gives row -5, folded to 4, and col 2.
          row -= full - 1;
          col -= full;
          if (row < 0) row = -1 - row;
          if (col < 0) col = -1 - col;
          color = alpha[row][col];
        }
        // The table value becomes the alpha byte with zero RGB, so each pixel is black at that
        // opacity.
        image.setRGB(x, y, color << 24);
      }
    }
    shadowImage = image;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    JComponent comp = (JComponent) c;

    Image leftShadow = (Image) comp.getClientProperty(ShadowPopupFactory.leftKey);
    if (leftShadow != null) g.drawImage(leftShadow, x, y + height - 5, comp);

    Image rightShadow = (Image) comp.getClientProperty(ShadowPopupFactory.rightKey);
    if (rightShadow != null) g.drawImage(rightShadow, x + width - 5, y, comp);

    g.drawImage(shadowImage, x + 5, y + height - 5, x + 10, y + height, 0, 6, 5, 11, null, comp);
    // The edges stretch a one-pixel slice of the image (column 5 for the bottom, row 5 for the
    // right) over the length between the corner pieces.
    g.drawImage(shadowImage, x + 10, y + height - 5, x + width - 5, y + height, 5, 6, 6, 11, null, comp);
    g.drawImage(shadowImage, x + width - 5, y + 5, x + width, y + 10, 6, 0, 11, 5, null, comp);
    g.drawImage(shadowImage, x + width - 5, y + 10, x + width, y + height - 5, 6, 5, 11, 6, null, comp);
    g.drawImage(shadowImage, x + width - 5, y + height - 5, x + width, y + height, 6, 6, 11, 11, null, comp);
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    insets.left = insets.top = 0;
    insets.right = insets.bottom = 5;
    return insets;
  }

  @Override
  public Insets getBorderInsets(Component c) {
    return new Insets(0, 0, 5, 5);
  }

}
