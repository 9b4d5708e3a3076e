/*
 * Orders TreeLeaf nodes by giving their values to a wrapped comparator; TreeBranch uses it to keep
 * its leaf list sorted.
 */
package talvatra;

import java.util.Comparator;

public final class LeafComparator implements Comparator
{
	private final Comparator comparator;


	public LeafComparator(Comparator comparator)
	{
		this.comparator = comparator;
	}


	public int compareLeaves(TreeLeaf leaf1, TreeLeaf leaf2)
	{
		return comparator.compare(leaf1.getValue(), leaf2.getValue());
	}


	public int compare(Object o1, Object o2)
	{
		return compareLeaves((TreeLeaf)o1, (TreeLeaf)o2);
	}
}
