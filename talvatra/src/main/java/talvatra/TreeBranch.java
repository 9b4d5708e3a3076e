/*
 * Grouping node that holds a value, a list of leaves kept sorted by leaf value after each
 * addition, and a separately set first leaf.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A branch in a tree.
 */
public final class TreeBranch extends TreeNode2
{
	private final List items = new ArrayList();
	private final Object value;
	private TreeLeaf firstItem;

	public TreeBranch(Object value)
	{
		this.value = value;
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

	public List getItems()
	{
		// Read-only view; changes must go through addItem or addItems.
		return Collections.unmodifiableList(items);
	}

	public Iterator itemIterator()
	{
		// Iterates the live list, unlike getItems, so calling remove on it changes the branch.
		return items.iterator();
	}

	/**
	 * Sets the leaf's group before adding it and re-sorts the whole list on each call; a leaf
	 * added twice appears twice.
	 */
	public void addItem(TreeLeaf item, Comparator comparator)
	{
		item.setGroup(this);
		items.add(item);
		Collections.sort(items, new LeafComparator(comparator));
	}

	public void addItems(Collection subItems, Comparator comparator)
	{
		for (Object obj : subItems)
		{
			TreeLeaf leaf = (TreeLeaf)obj;
			leaf.setGroup(this);
		}
		// Every element must be a TreeLeaf, or the loop above throws ClassCastException before
		// anything is added.
		items.addAll(subItems);
		Collections.sort(items, new LeafComparator(comparator));
	}

	public TreeLeaf getFirstItem()
	{
		return firstItem;
	}

	public void setFirstItem(TreeLeaf firstItem)
	{
		this.firstItem = firstItem;
	}
}
