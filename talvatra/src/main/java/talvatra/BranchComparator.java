/*
 * Orders TreeBranch nodes by giving their values to a wrapped comparator, so branches sort by
 * value rather than by node.
 */
package talvatra;

import java.util.Comparator;

public final class BranchComparator implements Comparator
{
	private final Comparator comparator;


	public BranchComparator(Comparator comparator)
	{
		this.comparator = comparator;
	}


	public int compareBranches(TreeBranch group1, TreeBranch group2)
	{
		return comparator.compare(group1.getValue(), group2.getValue());
	}


	public int compare(Object o1, Object o2)
	{
		// Both arguments are cast, so anything other than a TreeBranch throws ClassCastException.
		return compareBranches((TreeBranch)o1, (TreeBranch)o2);
	}
}
