package talvatra;

public final class TreeUtils2
{
	/**
	 * Returns the ancestor of node's first item whose parent is node. It returns null if node has
	 * no first item or no such ancestor exists.
	 */
	public static TreeBranch findPreviousSibling(TreeBranch node)
	{
		TreeLeaf firstItem = node.getFirstItem();
		if (firstItem == null)
		{
			return null;
		}
		TreeBranch previousParent = firstItem.getParent();
		while (previousParent != null && previousParent.getParent() != node)
		{
			previousParent = previousParent.getParent();
		}
		return previousParent;
	}

	/**
	 * Returns the first ancestor of <code>item</code>
	 * that has a <code>null</code> parent,
	 * if it exists, <code>null</code> otherwise.
	 *
	 * @param item item to search from
	 * @return last ancestor
	 */
	public static TreeBranch findLastBranch(TreeLeaf item)
	{
		TreeBranch node = item.getParent();
		while (node != null)
		{
			if (node.getParent() == null)
			{
				return node;
			}
			else
			{
				node = node.getParent();
			}
		}
		return null;
	}

	/**
	 * Inserts <code>branchNode</code> above the last ancestor of <code>item</code>.
	 *
	 * @param item         item whose topmost ancestor gets the branch as parent
	 * @param branchNode   the branch node to insert
	 */
	public static void appendBranch(TreeLeaf item, TreeBranch branchNode)
	{
		// Only parent links change. branchNode records item as its first item, and its own parent
		// and item list are left as they are.
		TreeBranch lastAncestor = findLastBranch(item);
		branchNode.setFirstItem(item);
		if (lastAncestor != null)
		{
			// insert branch above last ancestor
			lastAncestor.setParent(branchNode);
		}
		else
		{
			// insert branch directly above item
			item.setParent(branchNode);
		}
	}
}
