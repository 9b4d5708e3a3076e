/*
 * Marks a drop onto a whole row: a frame decoration over the row's bounds, converted to screen
 * coordinates once at construction. getIndex is always 0, the value
 * TreeDropSupport.expandDropTarget requires before expanding.
 */
package talvatra;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

final class PathDropLocation extends FrameDecoration implements TreeDropLocation {
  private final TreePath path;

  public PathDropLocation(final TreePath path, final JTree tree) {
    super(screenBounds(path, tree));
    this.path = path;
  }

  public TreePath getPath() {
    return path;
  }

  public int getIndex() {
    return 0;
  }

  /**
   * Keeps the row's width and height and replaces only x and y with the screen position of its
   * top-left corner.
   */
  private static Rectangle screenBounds(final TreePath path, final JTree tree) {
    final Rectangle localBounds = tree.getPathBounds(path);

    final Point location = localBounds.getLocation();
    SwingUtilities.convertPointToScreen(location, tree);

    localBounds.x = location.x;
    localBounds.y = location.y;

    return localBounds;
  }
}
