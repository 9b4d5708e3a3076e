/*
 * Carries either one tree path or a non-empty node list through Swing data transfer. It registers
 * itself under a JVM-local object-reference flavor, so a drop in the same JVM receives this very
 * object. The node-list form can also supply extra flavors with their values. fromTransferable and
 * fromDragEvent read that flavor back as TreeTransferData, returning null when it is absent or
 * holds another type.
 */
package talvatra;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

public final class TreeTransferable implements Transferable, TreeTransferData {
  /**
   * A JVM-local reference MIME type, so the transferred data is the object itself rather than a
   * serialized form.
   */
  public static final DataFlavor ownFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=" + TreeTransferable.class.getName(), "OwnTransferable");
  private final Map dataByFlavor;
  private final TreePath treePath;
  private final List nodes;
  /**
   * Creation time that isSettled measures against.
   */
  private final long createdAt;

  public static TreeTransferData fromTransferable(final Transferable transferable) {
    if (!transferable.isDataFlavorSupported(ownFlavor)) {
      return null;
    }

    try {
      final Object value = transferable.getTransferData(ownFlavor);
      if (!(value instanceof TreeTransferData)) {
        return null;
      }

      return (TreeTransferData)value;
    }
    catch (UnsupportedFlavorException e) {
      // Both failures are treated as impossible once the flavor has been reported as supported.
      throw new UnexpectedStateException(e);
    }
    catch (IOException e) {
      throw new UnexpectedStateException(e);
    }
  }

  public static TreeTransferData fromDragEvent(final DropTargetDragEvent dtde) {
    return fromTransferable(DragAndDrop.getTransferable(dtde));
  }

  public TreeTransferable(final TreePath treePath) {
    // The path must have a parent, so a path holding only the root is rejected.
    Preconditions.checkArgument(treePath != null && treePath.getParentPath() != null);

    this.treePath = treePath;
    this.nodes = null;
    this.createdAt = System.currentTimeMillis();
    // The path form carries no extra flavors.
    this.dataByFlavor = buildFlavorMap(null);
  }

  public TreeTransferable(final List nodes, final Map additionalFlavors) {
    Preconditions.checkArgument(nodes != null && nodes.size() > 0);

    this.treePath = null;
    this.nodes = nodes;
    this.createdAt = System.currentTimeMillis();
    this.dataByFlavor = buildFlavorMap(additionalFlavors);
  }

  public DataFlavor[] getTransferDataFlavors() {
    return (DataFlavor[])this.dataByFlavor.keySet().toArray(new DataFlavor[dataByFlavor.size()]);
  }

  public boolean isDataFlavorSupported(final DataFlavor flavor) {
    return this.dataByFlavor.containsKey(flavor);
  }

  public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
    final Object result = dataByFlavor.get(flavor);
    if (result == null) {
      throw new UnsupportedFlavorException(flavor);
    }

    return result;
  }

  public TreePath getPath() {
    return this.treePath;
  }

  public List getNodes() {
    return this.nodes;
  }

  /**
   * Returns whether more than 250 ms have passed since this transferable was created.
   */
  public boolean isSettled() {
    // For example, 300 ms after creation this returns true, while at exactly 250 ms it still
    // returns false.
    return (System.currentTimeMillis() - this.createdAt > 250);
  }

  private Map buildFlavorMap(final Map additionalFlavors) {
    final Map result = new HashMap();

    if (additionalFlavors != null) {
      for (final Iterator i = additionalFlavors.keySet().iterator(); i.hasNext();) {
        final DataFlavor flavor = (DataFlavor)i.next();
        Preconditions.checkNotNull(flavor);

        // Every extra entry needs a non-null key and value, because getTransferData treats a null
        // value as an unsupported flavor.
        Preconditions.checkNotNull(additionalFlavors.get(flavor));
      }

      result.putAll(additionalFlavors);
    }

    // Put last, so any extra entry for ownFlavor is overwritten by this object.
    result.put(ownFlavor, this);

    return result;
  }
}
