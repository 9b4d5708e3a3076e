/*
 * Fills a JTree's visible area with the tree background color. When striping is on and the row
 * height is nonzero, it paints rows alternating with the stripe color and uses the selection color
 * for selected rows.
 */
package talvatra;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.UIManager;

public final class TreeStripes {

  /**
   * Read once when the class loads.
   */
  private static final boolean striped = Strings.getBoolean("q.lookAndFeel.treeStriped", true);

  public static void paintStripes(final Graphics g, final JTree tree) {
    Rectangle rect = tree.getVisibleRect();
    Insets insets = tree.getInsets();

    Color control = UIManager.getColor("Tree.background");
    Color stripe = UIManager.getColor("Table.backgroundStriped");
    Color selection = selectionColor(tree);

    g.setColor(control);
    fillRectangle(g, rect.x, rect.y, rect.width, rect.height);

    if (!striped) return;

    int rowHeight = tree.getRowHeight();
    if (0 == rowHeight) return;

    // This is the first row touching the visible area. With rect.y 100, top inset 2 and row height
    // 20, row is 4 and rowY is 82, so the partly hidden row is filled too.
    int row = (rect.y - insets.top) / rowHeight;

    g.setColor(stripe);
    int rowCount = tree.getRowCount();
    int maxY = rect.y + rect.height;
    int x = rect.x + insets.left;
    int r = row;
    int rowY = r * rowHeight + insets.top;
    while (rowY < maxY) {
      // Rows past the last tree row keep alternating, so the stripes continue below the tree.
      g.setColor(r < rowCount && tree.isRowSelected(r) ? selection : (r % 2 == 0 ? control : stripe));
      fillRectangle(g, x, rowY, rect.width, rowHeight);
      rowY += rowHeight;
      r++;
    }
  }

  private static Color selectionColor(JTree tree) {
    Color c = null;
    if (!tree.isFocusOwner()) c = UIManager.getColor("Tree.selectionNofocusBackground");
    if (null == c) c = UIManager.getColor("Tree.selectionBackground");
    return c;
  }

  private static void fillRectangle(final Graphics g, final int x, final int y, final int width, final int height) {
    g.fillRect(x, y, width, height);
  }

}
