/*
 * Leaf node with a required non-null value and a back reference to the branch that groups it, set
 * by TreeBranch when the leaf is added.
 */
package talvatra;

/**
 * A leaf in a tree.
 */
public final class TreeLeaf extends TreeNode2
{
	private final Object value;
	private TreeBranch group;

	public TreeLeaf(Object value)
	{
		this.value = Preconditions.checkNotNull(value);
	}

	@Override
	public String toString()
	{
		return value.toString();
	}

	public Object getValue()
	{
		return value;
	}

	public TreeBranch getGroup()
	{
		return group;
	}

	public void setGroup(TreeBranch group)
	{
		this.group = group;
	}
}
