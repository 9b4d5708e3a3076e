/*
 * Supplies the icon and label for each file node in a tree: a parentless node gets the default
 * icon, other nodes an icon chosen by their link and directory flags, and the text is the node's
 * display name.
 */
package talvatra;

import javax.swing.Icon;

/**
 * Tree node renderer for file nodes
 */
final class FileNodeRenderer
  extends CellRenderer
{
  protected Icon getDefaultIcon()
  {
    return Icons2.defaultIcon();
  }


  protected Icon getNodeIcon(Object value, boolean leaf, boolean expanded)
  {
    FileNode2 node = (FileNode2) value;

    if (node.getParent() == null)
    {
      return Icons2.defaultIcon();
    }
    else
    {
      IconPair iconPair;
      if (node.isLink())
      {
        iconPair = node.isDirectory()
          ? Icons2.linkedDirectoryIcon()
          : Icons2.linkedFileIcon();
      }
      else
      {
        iconPair = node.isDirectory()
          ? Icons2.directoryIcon()
          : Icons2.fileIcon();
      }
      // Each pair holds separate icons for the expanded and collapsed states.
      return iconPair.getIcon(expanded);
    }
  }


  protected String getNodeText(Object value)
  {
    return ((FileNode2) value).getDisplayName();
  }
}
