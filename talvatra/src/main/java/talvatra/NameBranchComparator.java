/*
 * Orders branch nodes by name without regard to case, and compare casts both arguments, so only
 * BranchNode elements may be sorted with it.
 */
package talvatra;

final class NameBranchComparator extends
    BranchComparator2 {




  NameBranchComparator(String s) {
    super(s);
  }

  public int compareBranches(BranchNode branchnode,
                                  BranchNode branchnode1) {
    return CompareUtils
        .compareIgnoreCase(branchnode.getName(), branchnode1.getName());
  }

  public int compare(Object obj, Object obj1) {
    return compareBranches((BranchNode) obj,
                           (BranchNode) obj1);
  }
}
