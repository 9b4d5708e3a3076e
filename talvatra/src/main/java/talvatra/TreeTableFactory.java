package talvatra;

/**
 * Makes the file table parts of the change tree views: filtered by a row filter, or listing every
 * row.
 */
final class TreeTableFactory {
  private static final RevisionFilter ALL_ROWS = new RevisionFilter() {
    public boolean accept(Object row) {
      return true;
    }
  };

  private TreeTableFactory() {
  }

  public static TreeTableBundle create(RevisionFilter filter) {
    return new TreeTableBundle(filter);
  }

  public static TreeTableBundle create() {
    return create(ALL_ROWS);
  }

  public static TreeTableBundle createBundle() {
    return create();
  }
}
