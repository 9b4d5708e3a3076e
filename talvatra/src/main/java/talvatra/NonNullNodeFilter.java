/*
 * Accepts a tree path only when its last node, cast to ItemNode, carries a non-null item.
 */
package talvatra;

import javax.swing.tree.TreePath;

class NonNullNodeFilter implements TreePathFilter
{
    final ProjectTree tree;

    NonNullNodeFilter(ProjectTree tree)
    {
        this.tree = tree;
    }

    public boolean accept(TreePath path)
    {
        Object o = ((ItemNode) path.getLastPathComponent()).getItem();
        return o != null;
    }
}
