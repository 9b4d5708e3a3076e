/*
 * Starts a drag of the single selected tree node, if that node is not the root and the filter
 * accepts it. The constructor registers a gesture recognizer whose events reach
 * onDragGestureRecognized through DragGestureForwarder; that method checks the selection, marks
 * the tree as dragging, wraps the path in a TreeTransferable and starts the drag through
 * ClipboardDragger, with a half-transparent row image when the platform supports drag images.
 * TreeDragSourceAdapter clears the dragging flag when the drag ends.
 */
package talvatra;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.image.BufferedImage;

import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Convenient wrapper for drag of a single tree item.
 */
public final class TreeDragSource {
  /**
   * Package-private so TreeDragSourceAdapter can reset the tree's dragging flag.
   */
  final BrowserTree tree;
  private final TreePathFilter filter;

  /**
   * Does nothing unless JavaVersion.isJava15OrLater() holds; the instance stays reachable through
   * the gesture recognizer it registers.
   */
  public static void install(final BrowserTree tree, final int actions, final TreePathFilter filter) {
    if (JavaVersion.isJava15OrLater()) {
      new TreeDragSource(tree, filter, actions);
    }
  }

  private TreeDragSource(final BrowserTree tree, final TreePathFilter filter, final int actions) {
    this.tree = Preconditions.check(tree);
    this.filter = Preconditions.check(filter);

    DragAndDrop.installFocusOnClick(tree);
    DragAndDrop.installListHandler(tree);

    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree, actions, new DragGestureForwarder(this));
  }

  final void onDragGestureRecognized(final DragGestureEvent event) {
    // Zero or several selected rows start no drag.
    if (tree.getSelectionCount() != 1) {
      return;
    }

    final Point point = event.getDragOrigin();
    // The press must hit a row; pressing blank space starts nothing even with a selection.
    if (tree.getPathForLocation(point.x, point.y) == null) {
      return;
    }

    // The dragged node is the selected one, not necessarily the row under the press point.
    final TreePath treePath = tree.getSelectionPath();
    Preconditions.check(treePath);
    // The root, a path without a parent, is never dragged.
    if (treePath.getParentPath() == null || !filter.accept(treePath)) {
      return;
    }

    // Set only after every check passed; the adapter from createDragSourceListener resets it at
    // drag end.
    tree.setDragging(true);

    final TreeTransferable transferable = new TreeTransferable(treePath);
    if (DragSource.isDragImageSupported()) {
      // Filled in by createDragImage with the image's offset from the cursor.
      final Point offset = new Point();
      final Image image = createDragImage(point, treePath, offset);
      ClipboardDragger.startDrag(event, image, offset, transferable, createDragSourceListener());
    } else {
      ClipboardDragger.startDrag(event, transferable, createDragSourceListener());
    }
  }

  private DragSourceListener createDragSourceListener() {
    return new TreeDragSourceAdapter(this);
  }

  /**
   * Paints the node's renderer component, unselected and without focus, at half opacity into an
   * image the size of the row, and writes into offset where the image's corner lies relative to
   * point.
   */
  private Image createDragImage(final Point point, final TreePath treePath, final Point offset) {
    final Rectangle bounds = tree.getPathBounds(treePath);
    final Image image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
    final Graphics2D g = (Graphics2D)image.getGraphics();

    try {
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

      final TreeCellRenderer cellRenderer = tree.getCellRenderer();
      final Object lastPathComponent = treePath.getLastPathComponent();
      final Component component = cellRenderer.getTreeCellRendererComponent(
          tree,
          lastPathComponent,
          false,
          tree.isExpanded(treePath),
          tree.getModel().isLeaf(lastPathComponent),
          tree.getRowForPath(treePath),
          false
      );
      // A fully transparent background leaves only the row content in the image.
      component.setBackground(new Color(0, 0, 0, 0));
      component.setBounds(bounds);

      component.paint(g);
    } finally {
      // The graphics context is released even if the renderer throws.
      g.dispose();
    }

    // E.g. a row at (20, 40) pressed at (35, 48) gives offset (-15, -8), so the image keeps its
    // position relative to the cursor.
    offset.x = bounds.x - point.x;
    offset.y = bounds.y - point.y;
    return image;
  }
}
