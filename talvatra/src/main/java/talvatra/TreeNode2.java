package talvatra;

/**
 * A node in a tree.
 */
public abstract class TreeNode2
{
	/**
	 * Only the upward link is kept here; there is no child list.
	 */
	private TreeBranch parent;

	protected TreeNode2()
	{
	}

	/**
	 * Returns this node's parent.
	 *
	 * @return parent, or <code>null</code> if none
	 */
	public final TreeBranch getParent()
	{
		return parent;
	}

	/**
	 * Sets this node's parent.
	 *
	 * @param value parent
	 */
	public final void setParent(TreeBranch value)
	{
		this.parent = value;
	}
}
