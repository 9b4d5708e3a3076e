/*
 * Tree node that carries a component and a title and uses the title as its text.
 */
package talvatra;

import javax.swing.JComponent;

public final class TreeNodeItem extends TreeNode3
{
    final JComponent component;
    private final String title;

    TreeNodeItem(JComponent component, String title)
    {
        this.component = component;
        this.title = title;
    }

    public String getTitle()
    {
        return this.title;
    }
    protected void addChild(TreeNodeItem node)
    {
        super.addChildNode(node);
    }

    @Override
    public String toString()
    {
        return this.title;
    }

    @Override
    protected void addChildNode(TreeNode3 child)
    {
        // Only TreeNodeItem children are accepted; any other TreeNode3 fails the cast here.
        addChild((TreeNodeItem) child);
    }
}
