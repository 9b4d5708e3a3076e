package talvatra;

/**
 * Groups changes by their repository URL.
 */
final class RepoUrlKeyComparator extends EventRules {
  RepoUrlKeyComparator() {
  }

  /**
   * Changes with the same repository URL text fall into one group.
   */
  protected String keyOf(LabeledChange nodeChange, TreeLogView treeView) {
    return nodeChange.getNode().getLocation().getRepositoryUrl().getText();
  }
}
