package talvatra;

/**
 * Turns a watched location of the transactions settings into the key its revisions are loaded
 * and cached under: the target (name and URL) with the display range of the location.
 */
final class TransactionTargets {
  private TransactionTargets() {
  }

  /**
   * With wholeProject, a location inside a configured tag/branch layout is widened to the
   * layout's root, so trunk, branches and tags are watched together.
   */
  public static FilterKey createRevisionInfo(TransactionLocation location, LayoutStore layouts, boolean wholeProject) {
    RepositoryLocation url = Preconditions.checkNotNull(location.getRoot());
    if (wholeProject) {
      final TagBranchLayout layout = layouts.findLayout(url, true);
      if (layout != null) {
        url = layout.getRoot();
      }
    }
    return new FilterKey(new RevisionTarget(location.getName(), url),
        TransactionDisplayRange.toRangeModel(location.getDisplayRange()));
  }
}
