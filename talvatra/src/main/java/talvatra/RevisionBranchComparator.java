/*
 * Orders branch nodes by their location's revision in descending order, and compare casts both
 * arguments to BranchNode.
 */
package talvatra;

final class RevisionBranchComparator extends
    BranchComparator2 {




  RevisionBranchComparator(String s) {
    super(s);
  }

  // newest revision first
  public int compareBranches(BranchNode branchnode, BranchNode branchnode1) {
    // For example, revisions 50 and 80 compare as positive, which puts 80 first.
    return -CompareUtils.compareLongs(branchnode.
                                    getRevisionLocation()
                                    .getRevision(),
                                branchnode1
                                    .getRevisionLocation()
                                    .getRevision());
  }

  public int compare(Object obj, Object obj1) {
    return compareBranches((BranchNode) obj,
                           (BranchNode) obj1);
  }

}
