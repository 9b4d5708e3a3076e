/*
 * Relays a tree's drop target events to TreeDropSupport and keeps the tree's drag-over flag in
 * step. Entering stops the collapse timer and discards a queued drop; leaving starts collapsing
 * queued paths after a delay; dragOver and dropActionChanged share one handler.
 */
package talvatra;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class TreeDropListener implements DropTargetListener {
  final BrowserTree tree;
  final TreeDropSupport handler;

  TreeDropListener(final TreeDropSupport handler, final BrowserTree tree) {
    this.handler = handler;
    this.tree = tree;
  }

  public void dragEnter(final DropTargetDragEvent event) {
    handler.cancelExpand();

    handler.pendingDrop = null;
    // Paths expanded during an earlier pass stay open while the drag is back over the tree.
    handler.collapseTimer.stop();

    handler.setPainter((Decoration) null);
    handler.repaintBounds();

    tree.setDragOver(true);
  }

  public void dragOver(final DropTargetDragEvent event) {
    handler.handleDragOver(event);
  }

  public void dropActionChanged(final DropTargetDragEvent event) {
    handler.handleDragOver(event);
  }

  public void dragExit(final DropTargetEvent event) {
    handler.cancelExpand();

    handler.setPainter((Decoration) null);
    handler.pendingDrop = null;

    // Collapsing begins 500 ms after the drag leaves, then continues at the timer's 150 ms delay.
    handler.collapseTimer.setInitialDelay(500);
    handler.collapseTimer.start();

    tree.setDragOver(false);
  }

  public void drop(final DropTargetDropEvent event) {
    handler.cancelExpand();
    handler.handleDrop(event);

    tree.setDragOver(false);
  }
}
