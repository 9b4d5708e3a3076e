package talvatra;

/**
 * Lets the tag browser offer only the kind of entry its mode asks for: branches of the tree when
 * a branch is wanted, tags of the list when a tag is wanted.
 */
final class BranchOnlyFilter {

  public boolean accepts(BranchItem item, FilterMode mode) {
    return mode == FilterMode.BRANCHES_ONLY ? item instanceof BranchNode : item instanceof TagItem;
  }
}
