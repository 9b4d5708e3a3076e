/*
 * Relays each recognized drag gesture on the tree to TreeDragSource.onDragGestureRecognized, so
 * TreeDragSource itself implements no listener interface.
 */
package talvatra;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;

class DragGestureForwarder implements DragGestureListener {
  final TreeDragSource source;

  DragGestureForwarder(final TreeDragSource source) {
    this.source = source;
  }

  public void dragGestureRecognized(final DragGestureEvent event) {
    source.onDragGestureRecognized(event);
  }
}
