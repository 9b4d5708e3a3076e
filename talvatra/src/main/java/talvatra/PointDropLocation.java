/*
 * Marks a drop between rows as an underline of the given width at a tree point converted to screen
 * coordinates; it carries the path and an index, which InsertionDropSupport sets to -1 for before
 * the row or 1 for after it.
 */
package talvatra;

import java.awt.Point;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

final class PointDropLocation extends UnderlineDecoration implements TreeDropLocation {
  private final TreePath path;
  private final int index;

  /**
   * indentCount and y are tree coordinates; e.g. with the tree's top-left at screen (100, 50), the
   * point (20, 31) becomes (120, 81).
   */
  public static PointDropLocation create(final int indentCount, final int y, final int width, final TreePath path, final int index, final JTree tree) {
    final Point screenPoint = new Point(indentCount, y);
    SwingUtilities.convertPointToScreen(screenPoint, tree);

    return new PointDropLocation(screenPoint.x, screenPoint.y, width, path, index);
  }

  private PointDropLocation(final int x, final int y, final int width, final TreePath path, final int index) {
    super(x, y, width);
    this.path = Preconditions.check(path);
    this.index = index;
  }

  public TreePath getPath() {
    return path;
  }

  public int getIndex() {
    return index;
  }
}
