/*
 * Decides which paths TreeDragSource may start a drag for.
 */
package talvatra;

import javax.swing.tree.TreePath;

public interface TreePathFilter {
  boolean accept(TreePath treePath);
}
