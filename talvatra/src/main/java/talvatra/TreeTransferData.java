/*
 * Read view of dragged tree data: a path or nodes, plus settle state.
 */
package talvatra;

import java.util.List;

import javax.swing.tree.TreePath;

public interface TreeTransferData {
  TreePath getPath();
  List getNodes();
  boolean isSettled();
}
