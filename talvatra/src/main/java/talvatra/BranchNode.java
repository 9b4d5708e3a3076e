/*
 * Tree node for a branch that keeps child branches and child tags in separate lists, together with
 * a trunk flag. addChild routes each item to one of the lists by its runtime type, and sort
 * reorders only the child branches.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BranchNode extends BranchItem
    implements ItemGroup {

  private final List childBranches;
  private final List childTags;
  private final boolean isTrunk;

  public BranchNode(FixedRevisionLocation fixedrevisionlocation,
                    String s, boolean flag) {
    super(fixedrevisionlocation, s);
    childBranches = new ArrayList();
    childTags = new ArrayList();
    isTrunk = flag;
  }

  public List getChildren() {
    return childBranches;
  }

  public List getItems() {
    return childTags;
  }

  @Override
  public String toString() {
    return "Branch '" + getName() + "'" + " (r" + getRevisionLocation().getRevision() + "): " +
        childBranches.size() + " child branches and " +
        childTags.size() + " child tags";
  }

  public boolean isTrunkNode() {
    return isTrunk;
  }

  public void addChild(BranchItem branchitem) {
    // Anything that is not a BranchNode is cast to TagItem, so any other BranchItem subtype throws
    // ClassCastException here.
    if (branchitem instanceof BranchNode)
      childBranches.add((BranchNode) branchitem);
    else
      childTags.add((TagItem) branchitem);
  }

  public void sort(BranchComparator2 branchcomparator2) {
    Collections.sort(childBranches, branchcomparator2);
  }
}
