/*
 * A drop decoration that also names the target path and an index: 0 onto the path, -1 before it, 1
 * after it.
 */
package talvatra;

import javax.swing.tree.TreePath;

interface TreeDropLocation extends Decoration {
  TreePath getPath();

  int getIndex();
}
