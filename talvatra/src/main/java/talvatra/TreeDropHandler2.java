/*
 * Callbacks that decide and carry out drops for ItemTreeDropSupport: canDropOnPath for drags with
 * a path, canDropList for node lists. ctrlDown is true there when the drop action is ACTION_COPY,
 * and drop gets the point in tree coordinates.
 */
package talvatra;

import java.awt.Point;
import java.util.List;

import javax.swing.tree.TreePath;

public interface TreeDropHandler2 {
  boolean canDropOnPath(TreePath dragPath, TreePath targetPath, boolean ctrlDown);

  boolean canDropList(List dragNodes, TreePath targetPath, boolean ctrlDown);

  void drop(TreePath dragPath, List dragNodes, TreePath targetPath, boolean ctrlDown, Point dragPoint);
}
