package talvatra;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

/**
 * Before a tree path expands, hands the FileNode2 at its end to DirectoryTreeModel.expandNode;
 * collapsing is left alone.
 */
class TreeWillExpandHandler
  implements TreeWillExpandListener
{
  final DirectoryTreeModel owner;


  TreeWillExpandHandler(DirectoryTreeModel owner)
  {
    this.owner = owner;
  }


  public void treeWillExpand(TreeExpansionEvent tee)
  {
    TreePath path = tee.getPath();
    FileNode2 node = (FileNode2) path.getLastPathComponent();

    // This runs before the expansion happens, so its work is done before treeExpanded listeners
    // fire.
    DirectoryTreeModel.expandNode(owner, node);
  }


  public void treeWillCollapse(TreeExpansionEvent tee)
  {
    // Noop
  }
}
