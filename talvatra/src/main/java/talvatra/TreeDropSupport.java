/*
 * Base drop target for BrowserTree: subclasses map a cursor point to a TreeDropLocation and
 * perform the drop, while this class handles feedback, hover-to-expand and ordering around
 * collapses. While dragging, the resolved location becomes the glass-pane painter; resting on one
 * point for 500 ms expands that row, and expanded paths may be queued for collapse. On drop the
 * work is wrapped in a DropAnimation that the collapse timer runs only after the queued paths,
 * except the target and its ancestors, are collapsed one per tick.
 */
package talvatra;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Timer;
import javax.swing.tree.TreePath;

abstract class TreeDropSupport extends GlassPaneOverlay {
  /**
   * Read once at class load from the system property dnd.tree.collapse; when true, paths expanded
   * during a drag are queued for collapse.
   */
  private final static boolean expandOnDrop = Boolean.getBoolean("dnd.tree.collapse");

  /**
   * Shared with CollapseTimerListener and expandDropTarget; holds TreePath objects, the most
   * recently expanded first.
   */
  final List pendingCollapse = new LinkedList();
  private final Timer expandTimer;
  final Timer collapseTimer;
  protected final BrowserTree tree;
  /**
   * Set by handleDrop, run and cleared by CollapseTimerListener, discarded by TreeDropListener on
   * enter or exit.
   */
  Runnable pendingDrop;

  /**
   * Last cursor point that restarted the expand timer; null after cancelExpand, so the next point
   * restarts it.
   */
  private Point lastDragPoint;

  protected abstract TreeDropLocation resolveTarget(Point location, TreeTransferData item, int action);

  protected abstract void performDrop(TreePath treePath, List list, TreePath locationPath, int i, int action, Point dropPoint);

  protected TreeDropSupport(final BrowserTree tree) {
    super(tree);

    this.tree = Preconditions.check(tree);

    // Registered with ACTION_MOVE as the default actions.
    new DropTarget(tree, DnDConstants.ACTION_MOVE, new TreeDropListener(this, tree));

    // One-shot: fires 500 ms after the last restart.
    expandTimer = new Timer(500, new ExpandTimerListener(this));
    expandTimer.setRepeats(false);
    // Repeats every 150 ms until CollapseTimerListener stops it.
    collapseTimer = new Timer(150, new CollapseTimerListener(this));
  }

  /**
   * Hook for subclasses; TreeDropListener calls it when a drag enters.
   */
  protected void repaintBounds() { }

  /**
   * Hook run after the last queued collapse and any pending drop.
   */
  protected void onCollapseFinished() { }

  void handleDragOver(final DropTargetDragEvent event) {
    final TreeTransferData item = TreeTransferable.fromDragEvent(event);

    // Data that TreeTransferable cannot read from the event is rejected at once.
    if (item == null) {
      event.rejectDrag();
    } else {
      final int action = event.getDropAction();
      final Point point = event.getLocation();
      Preconditions.check(point);

      // The location is stored as the painter too, and handleDrop later reads it back from there.
      final TreeDropLocation location = resolveTarget(point, item, action);

      setPainter(location);

      if (location != null) {
        // Restarted only when the point changes, so expansion fires 500 ms after the cursor stops;
        // e.g. a move from (10, 5) to (10, 6) restarts it, a repeated (10, 6) does not.
        if (!CompareUtils.equalsNullSafe(lastDragPoint, point)) {
          lastDragPoint = point;
          expandTimer.restart();
        }

        event.acceptDrag(action);
      } else {
        // An unusable point also stops a pending expand.
        cancelExpand();
        event.rejectDrag();
      }
    }
  }

  void handleDrop(final DropTargetDropEvent event) {
    // The target is whatever location the last dragOver painted, not recomputed from the drop
    // point.
    final TreeDropLocation location = (TreeDropLocation)getPainter();

    if (location == null) {
      event.rejectDrop();
      return;
    }

    final TreePath treePath = location.getPath();
    final int index = location.getIndex();

    // Cleared before the data is checked, so no feedback remains even if the drop is rejected.
    setPainter((Decoration) null);

    final TreeTransferData item = TreeTransferable.fromTransferable(event.getTransferable());

    if (item == null || !item.isSettled()) {
      event.rejectDrop();
      return;
    }

    final int action = event.getDropAction();
    // The drop is completed at once; the actual work runs later on the collapse timer.
    event.acceptDrop(action);
    event.dropComplete(true);

    // Captured before any collapse so DropAnimation can measure how far the target row and the
    // tree moved.
    final Point pathStartPoint = tree.getPathBounds(treePath).getLocation();
    final Point treeStartPoint = tree.getLocation();

    // The target and each ancestor stay expanded, so the target row is still shown when the drop
    // runs.
    for (TreePath path = treePath; path != null; path = path.getParentPath()) {
      pendingCollapse.remove(path);
    }
    pendingDrop = new DropAnimation(this, treePath, event.getLocation().x, pathStartPoint, event.getLocation().y, treeStartPoint, item, index, action);

    // dragExit may have set a 500 ms initial delay; resetting it to the 150 ms delay starts
    // collapsing sooner.
    collapseTimer.setInitialDelay(collapseTimer.getDelay());
    collapseTimer.start();
  }

  /**
   * Clearing lastDragPoint makes the next dragOver restart the timer even at the same point.
   */
  final void cancelExpand() {
    lastDragPoint = null;
    expandTimer.stop();
  }

  /**
   * Runs on the expand timer; only a drop onto a row (index 0) of a collapsed non-leaf path
   * expands anything.
   */
  final void expandDropTarget() {
    final TreeDropLocation location = (TreeDropLocation)getPainter();
    if (location == null || location.getIndex() != 0) {
      return;
    }

    final TreePath treePath = location.getPath();
    if (tree.getModel().isLeaf(treePath.getLastPathComponent())) {
      return;
    }

    boolean didExpand = false;
    if (!tree.isExpanded(treePath)) {
      // The painter is cleared while the tree expands and then set again with the same location.
      setPainter((Decoration) null);

      tree.expandPath(treePath);

      if (expandOnDrop) {
        // Inserted at the front so the newest expansion is collapsed first.
        pendingCollapse.add(0, treePath);
      }

      didExpand = true;
    }

    if (didExpand) {
      setPainter(location);
    }
  }

  /**
   * Drops between the rows of the tree as well as onto them: the upper quarter of a row drops
   * before it (index -1), the lower quarter after it (1), the rest into it (0). The handler decides
   * where a drop may land and carries it out.
   */
  public static void install(final BrowserTree tree, final DragDropHandler handler) {
    new InsertionDropSupport(tree, handler);
  }

  /**
   * Resolves points to drops onto, before or after rows and passes them to a DragDropHandler
   * together with the index.
   */
  private static final class InsertionDropSupport extends TreeDropSupport {
    private final DragDropHandler handler;

    InsertionDropSupport(final BrowserTree tree, final DragDropHandler handler) {
      super(tree);
      this.handler = Preconditions.check(handler);
    }

    @Override
    protected TreeDropLocation resolveTarget(final Point location, final TreeTransferData item, final int action) {
      // Closest row, so points below the last row still resolve to it.
      final TreePath path = tree.getClosestPathForLocation(location.x, location.y);
      if (path == null) {
        return null;
      }
      final java.awt.Rectangle bounds = tree.getPathBounds(path);
      final int offset = location.y - bounds.y;
      // E.g. for a 16 px row, offsets 0 to 3 give -1, 4 to 11 give 0 and 12 to 15 give 1.
      final int index = offset < bounds.height / 4 ? -1 : offset >= bounds.height * 3 / 4 ? 1 : 0;

      final TreePath dragPath = item.getPath();
      // A node is not dropped onto itself or below itself.
      if (dragPath != null && dragPath.isDescendant(path)) {
        return null;
      }
      // dragPath is null when the data carries a node list, and then only the handler decides.
      if (!handler.canDrop(dragPath, path, index)) {
        return null;
      }
      if (index == 0) {
        return new PathDropLocation(path, tree);
      }
      // The underline sits on the row's top edge for -1 and on its bottom pixel row for 1.
      final int y = index < 0 ? bounds.y : bounds.y + bounds.height - 1;
      return PointDropLocation.create(bounds.x, y, bounds.width, path, index, tree);
    }

    @Override
    protected void performDrop(final TreePath treePath, final List list, final TreePath locationPath, final int i, final int action, final Point dropPoint) {
      // Action and drop point are ignored; the handler gets the index resolveTarget chose.
      handler.drop(treePath, list, locationPath, i);
    }
  }
}
