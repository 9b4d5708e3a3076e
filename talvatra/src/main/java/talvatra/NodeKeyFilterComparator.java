package talvatra;

/**
 * Groups changes by their URL, falling back to the previous URL.
 * Only changes with at least one of both URLs match.
 */
final class NodeKeyFilterComparator extends EventRules {
  NodeKeyFilterComparator() {
  }

  @Override
  protected boolean matches(LabeledChange nodeChange, TreeLogView treeView) {
    if (nodeChange == null) {
      return false;
    }
    RepositoryLocation url = nodeChange.getUrl();
    RepositoryLocation target = nodeChange.getPreviousUrl();
    return url != null || target != null;
  }

  protected String keyOf(LabeledChange nodeChange, TreeLogView treeView) {
    RepositoryLocation url = nodeChange.getUrl();
    // Falls back to the previous URL. matches guarantees that at least one of the two is set.
    if (url == null) {
      url = nodeChange.getPreviousUrl();
    }
    return url.getUrlString();
  }
}
