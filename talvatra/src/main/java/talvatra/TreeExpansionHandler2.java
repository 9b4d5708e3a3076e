package talvatra;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

/**
 * After a tree path expands, scrolls the directory tree to the expanded file node; collapsing does
 * nothing.
 */
class TreeExpansionHandler2
  implements TreeExpansionListener
{
  final DirectoryTreeModel owner;


  TreeExpansionHandler2(DirectoryTreeModel owner)
  {
    this.owner = owner;
  }


  public void treeExpanded(TreeExpansionEvent tee)
  {
    TreePath path = tee.getPath();
    // Every node in the tree must be a FileNode2 or this cast throws.
    FileNode2 node = (FileNode2) path.getLastPathComponent();

    DirectoryTreeModel.scrollToNode(owner, node);
  }


  public void treeCollapsed(TreeExpansionEvent tee)
  {
    // Noop
  }
}
