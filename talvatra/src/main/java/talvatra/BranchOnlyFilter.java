package talvatra;

/**
 * Lets the tag browser offer only the kind of entry its mode asks for: a branch of the tree (not
 * trunk, which is no branch of the layout) when a branch is wanted, a tag of the list when a tag
 * is wanted.
 */
final class BranchOnlyFilter {

  public boolean accepts(BranchItem item, FilterMode mode) {
    if (mode == FilterMode.BRANCHES_ONLY) {
      return item instanceof BranchNode && !((BranchNode) item).isTrunkNode();
    }
    return item instanceof TagItem;
  }
}
