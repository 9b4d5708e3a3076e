package talvatra;

import java.util.List;

/**
 * Lists the child directories of a {@link TreeNode}, as the merge preview, patch and log trees show
 * them.
 */
final class TreeNodeChildren implements ChildListProvider
{
  public List getChildren(Object node)
  {
    return ((TreeNode) node).getChildNodes();
  }
}
