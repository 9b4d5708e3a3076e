package talvatra;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Follows the node a background job works on: the highlighted path is selected and scrolled into
 * view with a margin around its row, so the rows near it show too. highlight(null) drops the
 * selection it made.
 */
public final class PathHighlighter {
  private final BrowserTree tree;
  private final Dimension margin;
  private TreePath current;

  /**
   * A null margin scrolls just the row into view.
   */
  public PathHighlighter(BrowserTree tree, Dimension margin) {
    this.tree = Preconditions.checkNotNull(tree);
    this.margin = margin;
  }

  public void highlight(final TreePath path) {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          highlight(path);
        }
      });
      return;
    }
    if (path == null) {
      if (current != null) tree.removeSelectionPath(current);
      current = null;
      return;
    }
    current = path;
    tree.setSelectionPath(path);
    tree.makeVisible(path);
    Rectangle bounds = tree.getPathBounds(path);
    if (bounds == null) return;
    if (margin != null) bounds.grow(margin.width, margin.height);
    tree.scrollRectToVisible(bounds);
  }
}
