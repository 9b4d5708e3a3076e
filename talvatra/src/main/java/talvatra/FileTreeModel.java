/*
 * NodeHandler for a tree of FileNode2 nodes: it creates nodes from files, lists a node's children
 * through DirectoryTreeModel, orders children by file name and inserts them. The Object-typed
 * methods cast their arguments and forward to the typed ones.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

class FileTreeModel
  implements NodeHandler
{
  final DirectoryTreeModel owner;


  FileTreeModel(DirectoryTreeModel owner)
  {
    this.owner = owner;
  }


  public List listChildren(TreeNode3 node)
  {
    FileNode2 root = (FileNode2) node;
    // An unloaded node reports no children, so its files are listed only once the node is marked
    // loaded.
    if (!root.isLoaded())
    {
      return Collections.emptyList();
    }

    return DirectoryTreeModel.listChildFiles(owner, root.getFile());
  }


  public TreeNode3 createNode(File file)
  {
    return FileNode2.fromFile(file);
  }


  public boolean acceptsChild(TreeNode3 parent, File child)
  {
    // Rejects every child file, whatever the parent.
    return false;
  }


  public void insertChild(TreeNode3 node, int index, TreeNode3 newChild)
  {
    ((FileNode2) node).insertChild(index, (FileNode2) newChild);
  }


  public void addChild(TreeNode3 node, TreeNode3 newChild)
  {
    ((FileNode2) node).addChild((FileNode2) newChild);
  }


  public int compareChildToFile(TreeNode3 child, File file)
  {
    // Compares names only, with the same FileNames.compare rule that FileNameComparator uses, so
    // both orderings agree.
    return FileNames.compare(((FileNode2) child).getFile().getName(), file.getName());
  }


  // Implementation of NodeHandler
  public int compareChild(TreeNode3 node, Object file)
  {
    // The argument must be a File or the cast throws.
    return compareChildToFile(node, (File) file);
  }


  public boolean acceptsChildObject(TreeNode3 parent, Object child)
  {
    return acceptsChild(parent, (File) child);
  }


  public TreeNode3 createNodeObject(Object file)
  {
    return createNode((File) file);
  }
}
