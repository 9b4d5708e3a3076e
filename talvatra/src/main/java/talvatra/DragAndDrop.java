package talvatra;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;

import javax.swing.JComponent;

public final class DragAndDrop {
  public static Transferable getTransferable(final DropTargetDragEvent dtde) {
    // The transferable of the event is looked up reflectively, with null passed as the default.
    return (Transferable)Reflect.invokeOrDefault(dtde, "getTransferable", null);
  }

  public static void installTreeHandler(final TreeComponent tree) {
    // Trees and lists get move-only handlers whose exportAsDrag does nothing; drag is still
    // enabled on the component.
    tree.setTransferHandler(new TreeMoveHandler());
    tree.setDragEnabled(true);
  }

  public static void installListHandler(final BrowserTree list) {
    list.setTransferHandler(new ListMoveHandler());
    list.setDragEnabled(true);
  }

  /**
   * Installs a mouse listener that requests the focus for the component when the mouse is pressed on it.
   */
  public static void installFocusOnClick(final JComponent componentToFocus) {
    componentToFocus.addMouseListener(new FocusOnClickListener(componentToFocus));
  }
}
