/*
 * Runs the deferred part of a drop once the queued collapses are done: it shifts the tree so the
 * target row sits where it was at drop time, then hands the drop to the owner's performDrop with a
 * drop point moved by the row's shift.
 */
package talvatra;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.TreePath;

/**
 * pressPoint is the target row's location and treeOrigin the tree's location, both captured in
 * handleDrop before any collapse.
 */
class DropAnimation implements Runnable {
  final TreePath targetPath;
  final int dropX;
  final Point pressPoint;
  final int dropY;
  final Point treeOrigin;
  final TreeTransferData transferable;
  final int childIndex;
  final int dropAction;
  final TreeDropSupport owner;

  DropAnimation(final TreeDropSupport owner, final TreePath treePath, final int dropX, final Point pointStartPoint, final int dropY, final Point point, final TreeTransferData item, final int index, final int dropAction) {
    this.owner = owner;
    this.targetPath = treePath;
    this.dropX = dropX;
    this.pressPoint = pointStartPoint;
    this.dropY = dropY;
    this.treeOrigin = point;
    this.transferable = item;
    this.childIndex = index;
    this.dropAction = dropAction;
  }

  public void run() {
    final Point endPoint = owner.tree.getPathBounds(targetPath).getLocation();

    // The drop point moved by as much as the target row moved; e.g. a drop at y 210 on a row that
    // went from y 200 to 120 gives y 130.
    final Point handoverPoint = new Point(dropX - pressPoint.x + endPoint.x, dropY - pressPoint.y + endPoint.y);

    final Rectangle bounds = owner.tree.getVisibleRect();
    final Dimension viewSize = owner.tree.getSize();

    // Move tree so that treePath is at the same point as it was on the drop point
    final int x = pressPoint.x - endPoint.x + treeOrigin.x;
    final int y = pressPoint.y - endPoint.y + treeOrigin.y;
    // Each coordinate is kept between the visible size minus the tree size and 0; with a 400 px
    // visible height, a 1000 px tree and y 80, y becomes 0.
    owner.tree.setLocation(Math.min(Math.max(x, bounds.width - viewSize.width), 0), Math.min(Math.max(y, bounds.height - viewSize.height), 0));

    // The path and nodes come from the dragged data, the target and index from the location
    // resolved during the drag.
    owner.performDrop(transferable.getPath(), transferable.getNodes(), targetPath, childIndex, dropAction, handoverPoint);
  }
}
