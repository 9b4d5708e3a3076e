package talvatra;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;

/**
 * Starts the drag of a gesture with the cursor of its action (copy or move), with or without an
 * image of what is dragged.
 */
public final class ClipboardDragger {
  private ClipboardDragger() {
  }

  public static void startDrag(DragGestureEvent event, Image image, Point offset, Transferable transferable, DragSourceListener listener) {
    event.startDrag(cursorFor(event), image, offset, transferable, listener);
  }

  public static void startDrag(DragGestureEvent event, Transferable transferable, DragSourceListener listener) {
    event.startDrag(cursorFor(event), transferable, listener);
  }

  private static Cursor cursorFor(DragGestureEvent event) {
    return event.getDragAction() == DnDConstants.ACTION_COPY ? DragSource.DefaultCopyDrop : DragSource.DefaultMoveDrop;
  }
}
