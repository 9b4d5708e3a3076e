/*
 * Drop target that checks the row under the cursor before accepting. resolveTarget hit-tests the
 * exact row and passes it through canDrop, which refuses no-op and self-nesting drops before
 * asking TreeDropHandler2; performDrop forwards to the handler, with the copy flag set when the
 * action is ACTION_COPY.
 */
package talvatra;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Tree drop support that drops onto the tree path under the cursor.
 */
public final class ItemTreeDropSupport extends TreeDropSupport {
  private final TreeDropHandler2 dropHandler;

  /**
   * Does nothing unless JavaVersion.isJava15OrLater() holds; no reference is kept because the
   * superclass constructor registers the instance as the tree's drop target listener.
   */
  public static void install(final BrowserTree tree, final TreeDropHandler2 dropHandler) {
    if (JavaVersion.isJava15OrLater()) {
      new ItemTreeDropSupport(tree, dropHandler);
    }
  }

  private ItemTreeDropSupport(final BrowserTree tree, final TreeDropHandler2 dropHandler) {
    super(tree);

    this.dropHandler = Preconditions.check(dropHandler);
  }

  @Override
  protected PathDropLocation resolveTarget(final Point location, final TreeTransferData item, final int action) {
    // Exact hit test: over blank space beside or below the rows the result is null and the drag is
    // rejected.
    final TreePath path = tree.getPathForLocation(location.x, location.y);
    if (path == null) {
      return null;
    }

    if (!canDrop(path, action == DnDConstants.ACTION_COPY, item)) {
      return null;
    }

    return new PathDropLocation(path, tree);
  }

  @Override
  protected void performDrop(final TreePath treePath, final List list, final TreePath locationPath, final int i, final int action, final Point dropPoint) {
    // The child index is ignored; only the copy flag and the drop point reach the handler besides
    // the paths.
    dropHandler.drop(treePath, list, locationPath, action == DnDConstants.ACTION_COPY, dropPoint);
  }

  private boolean canDrop(final TreePath targetPath, final boolean copy, final TreeTransferData item) {
    Preconditions.check(targetPath);
    Preconditions.check(item);

    final TreePath dragPath = item.getPath();

    if (dragPath != null) {
      // Dropping onto the current parent would leave the node where it is, so it is refused.
      if (targetPath.equals(dragPath.getParentPath())) {
        return false;
      }

      // isDescendant is also true for the path itself, so dropping a node onto itself or its
      // subtree is refused.
      if (dragPath.isDescendant(targetPath)) {
        return false;
      }

      return dropHandler.canDropOnPath(dragPath, targetPath, copy);
    } else {
      // A drag without a path carries a node list instead; with neither, nothing can be dropped.
      final List dragNodes = item.getNodes();

      if (dragNodes != null) {
        return dropHandler.canDropList(dragNodes, targetPath, copy);
      } else {
        return false;
      }
    }
  }
}
