/*
 * Resets the tree's dragging flag when a drag started by TreeDragSource ends, whether the drop
 * succeeded or not.
 */
package talvatra;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class TreeDragSourceAdapter extends DragSourceAdapter {
  final TreeDragSource source;

  TreeDragSourceAdapter(final TreeDragSource source) {
    this.source = source;
  }

  @Override
  public void dragDropEnd(final DragSourceDropEvent event) {
    source.tree.setDragging(false);
  }
}
